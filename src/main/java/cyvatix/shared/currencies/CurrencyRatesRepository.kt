package cyvatix.shared.currencies

/** The rates of currencies against the search's base, by ISO code, as the last search gave them. */
class CurrencyRatesRepository {

    @Volatile
    var currencyRates: Map<String, Double> = emptyMap()
        private set

    fun updateCurrencyRates(rates: Map<String, Double>) {
        currencyRates = rates
    }
}
