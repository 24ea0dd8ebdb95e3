package cyvatix.shared.priceutils

import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.currencies.CurrencyRatesRepository

/**
 * Converts amounts of the search's default currency (the one the search server prices in) into
 * the user's currency, by the last search's rates: a rate is what one default unit is worth in
 * that currency. Without a rate the amount stays as it is.
 */
class CurrencyPriceConverter(
    private val currencyRatesRepository: CurrencyRatesRepository,
    private val currenciesRepository: CurrenciesRepository,
) {

    fun convertFromDefault(priceInDefaultCurrency: Double): Double =
        priceInDefaultCurrency * rate(currenciesRepository.currentCurrencyCode)

    fun convertToDefault(priceInCurrentCurrency: Double): Double =
        priceInCurrentCurrency / rate(currenciesRepository.currentCurrencyCode)

    private fun rate(currencyCode: String): Double {
        val rates = currencyRatesRepository.currencyRates
        val rate = rates[currencyCode.lowercase()] ?: return 1.0
        // Rates are relative to the default currency, whose own rate is 1 when the server sends it.
        val defaultRate = rates[DEFAULT_CURRENCY] ?: 1.0
        return rate / defaultRate
    }

    companion object {
        const val DEFAULT_CURRENCY = "usd"
    }
}
