package cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper

import cyvatix.context.flights.general.shared.engine.usecase.IsPricePerPersonEnabledUseCase
import cyvatix.shared.priceutils.CurrencyPriceConverter

/**
 * A price of the search's default currency as the results show it: per paying passenger when the
 * app's setting asks for it, in the user's currency.
 */
class DisplayPriceConverter(
    private val currencyPriceConverter: CurrencyPriceConverter,
    private val isPricePerPersonEnabled: IsPricePerPersonEnabledUseCase,
) {
    fun convert(priceForAll: Long, paidPassengersCount: Int): Double {
        val price = if (isPricePerPersonEnabled()) priceForAll.toDouble() / paidPassengersCount else priceForAll.toDouble()
        return currencyPriceConverter.convertFromDefault(price)
    }
}
