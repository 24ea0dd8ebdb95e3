/*
 * Formats prices by letting an inner IcuNumberFormatter render the magnitudes with the shrink
 * tiers. The locale's currency pattern then wraps the result in its positive prefix and suffix,
 * with the symbol looked up from the currency code. Signs come from getSign for each value.
 * Several values are joined by the separator inside a single currency wrap.
 */
package cyvatix.shared.formatter.numerical.icu

import android.icu.text.DecimalFormat
import android.icu.text.NumberFormat
import cyvatix.shared.currencies.usecase.GetCurrencySymbolUseCase
import cyvatix.shared.formatter.numerical.PriceFormatter
import cyvatix.shared.formatter.numerical.model.NumberShrink
import java.util.Locale
import kotlin.math.abs

internal class IcuPriceFormatter(
    locale: Locale,
    shrinks: List<NumberShrink>,
    private val getCurrencySymbolUseCase: GetCurrencySymbolUseCase,
    private val separator: String = " ",
    private val isSignAlwaysShown: Boolean = false
) : PriceFormatter {

    private val priceFormatter = (NumberFormat.getCurrencyInstance(locale) as DecimalFormat).apply {
        val symbols = decimalFormatSymbols
        symbols.patternSeparator = 0x200A.toChar() // hair space
        decimalFormatSymbols = symbols
    }

    private val numberFormatter = IcuNumberFormatter(
        locale = locale,
        shrinks = shrinks
    )

    override fun format(values: DoubleArray, currencyCode: String): String {
        return when {
            // An empty array gives an empty string, not a bare currency symbol.
            values.isEmpty() -> ""
            // For one value, the sign goes outside the currency prefix, so -5 gives the sign, then
            // the symbol, then 5.
            values.size == 1 -> getSign(priceFormatter, values.first(), isSignAlwaysShown)
                .let { prefix ->
                    format(currencyCode, numberFormatter.format(abs(values.first())), prefix)
                }
            else -> format(
                currencyCode = currencyCode,
                values.joinToString(separator) { value ->
                    val valuePrefix = getSign(priceFormatter, value, isSignAlwaysShown)
                    // The absolute value is passed, so the inner formatter adds no sign of its own
                    // beside the one from getSign.
                    val valueString = numberFormatter.format(abs(value))
                    "$valuePrefix$valueString"
                }
            )
        }
    }

    /**
     * The shared priceFormatter's symbols are rewritten on every call; a null symbol from the use
     * case becomes an empty string.
     */
    private fun format(currencyCode: String, formatted: String, prefix: String = "") =
        "$prefix" +
            priceFormatter.decimalFormatSymbols
                .run {
                    currencySymbol = getCurrencySymbolUseCase(currencyCode).orEmpty()
                    priceFormatter.decimalFormatSymbols = this
                    priceFormatter.positivePrefix + formatted + priceFormatter.positiveSuffix
                }
}
