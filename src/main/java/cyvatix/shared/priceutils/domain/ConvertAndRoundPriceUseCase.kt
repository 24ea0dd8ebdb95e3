package cyvatix.shared.priceutils.domain

import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import cyvatix.shared.priceutils.CurrencyPriceConverter
import kotlin.math.roundToLong

/** A price of the default currency as the user sees it: in the user's currency, in whole units. */
class ConvertAndRoundPriceUseCase(
    private val currencyPriceConverter: CurrencyPriceConverter,
    private val currenciesRepository: CurrenciesRepository,
) {

    operator fun invoke(price: Price): Price = price.copy(
        value = currencyPriceConverter.convertFromDefault(price.value).roundToLong().toDouble(),
        currency = Currency(currenciesRepository.currentCurrencyCode),
    )
}
