/*
 * One described item of an offer: a sign, a title, a description and optional points.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class SubscriptionOfferDescriptionDto(
    val sign: SubscriptionOfferDescriptionSignDto,
    val title: String,
    val description: String,
    val points: List<SubscriptionOfferDescriptionPointDto>? = null,
)
