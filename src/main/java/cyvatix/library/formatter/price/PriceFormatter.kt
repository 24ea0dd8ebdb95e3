package cyvatix.library.formatter.price

import cyvatix.shared.currencies.CurrenciesRepository
import java.text.NumberFormat
import java.util.Locale

/** Prices of the user's currency, rounded to whole units: "1,234" or, with the currency, "1,234 USD". */
class PriceFormatter(
    private val currenciesRepository: CurrenciesRepository,
    private val locale: Locale = Locale.getDefault(),
) {

    fun format(value: Double): String = NumberFormat.getIntegerInstance(locale).format(Math.round(value))

    fun formatWithCurrency(value: Double): String = "${format(value)} ${currenciesRepository.currentCurrencyCode.uppercase(locale)}"
}
