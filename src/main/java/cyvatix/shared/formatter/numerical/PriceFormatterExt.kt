package cyvatix.shared.formatter.numerical

import cyvatix.shared.price.Price

/** Formats one price in its own currency. */
fun PriceFormatter.format(price: Price): String = format(doubleArrayOf(price.value), price.currency.code)
