package cyvatix.shared.priceutils

import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.currencies.CurrencyRatesRepository

/**
 * Converts amounts of the search's default currency into the user's, at the last search's rates
 * (a rate is how much of a currency one default unit buys). With no rate the amount stays.
 */
class CurrencyPriceConverter(
    private val currencyRatesRepository: CurrencyRatesRepository,
    private val currenciesRepository: CurrenciesRepository,
) {

    fun convertFromDefault(value: Double): Double =
        value * (currencyRatesRepository.currencyRates[currenciesRepository.currentCurrencyCode.lowercase()] ?: 1.0)
}
