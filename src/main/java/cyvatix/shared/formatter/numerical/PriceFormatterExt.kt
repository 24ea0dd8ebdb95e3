package cyvatix.shared.formatter.numerical

import cyvatix.shared.price.Price

/** Formats one price in its own currency. */
fun PriceFormatter.format(price: Price): String = format(doubleArrayOf(price.value), price.currency.code)

/** Formats one price of the domain model in its own currency. */
fun PriceFormatter.format(price: cyvatix.shared.price.domain.entity.Price): String =
    format(doubleArrayOf(price.value), price.currencyCode.value)
