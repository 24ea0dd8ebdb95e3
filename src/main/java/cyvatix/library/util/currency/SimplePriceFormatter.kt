package cyvatix.library.util.currency

import java.text.NumberFormat

/** A price with its currency's symbol (or code, where none is known), grouped by the device's locale. */
object SimplePriceFormatter {

    fun format(price: Double, currency: String, fractionDigits: Int): String {
        val number = NumberFormat.getNumberInstance().apply { maximumFractionDigits = fractionDigits }.format(price)
        val symbol = CurrencySymbols.symbolsMap[currency.uppercase()] ?: currency
        return "$symbol$number"
    }
}
