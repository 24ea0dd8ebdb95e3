/*
 * An offer's price, with its full price, which is null when none is given.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionOfferPricing(
    val price: Price,
    val fullPrice: Price?,
)
