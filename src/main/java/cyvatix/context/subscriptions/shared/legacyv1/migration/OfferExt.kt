package cyvatix.context.subscriptions.shared.legacyv1.migration

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import cyvatix.shared.priceutils.CurrencyPriceConverter

/** The offer's price in the base currency, for all [passengersCount] who pay. */
fun Offer.unifiedPriceModel(passengersCount: Int): Price =
    Price(unifiedPrice.toDouble(), Currency(CurrencyPriceConverter.DEFAULT_CURRENCY), passengersCount)

/** The offer's price in the legacy search's currency, for all [passengersCount] who pay. */
fun Offer.priceModel(passengersCount: Int): Price =
    Price(price.toDouble(), Currency(LEGACY_DEFAULT_CURRENCY), passengersCount)
