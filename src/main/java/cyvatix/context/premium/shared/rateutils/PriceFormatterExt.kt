package cyvatix.context.premium.shared.rateutils

import cyvatix.shared.formatter.numerical.PriceFormatter

/** Formats [values] with [currencySign] (a currency code, or "" for none). */
internal fun PriceFormatter.format(vararg values: Double, currencySign: String): String = format(values, currencySign)
