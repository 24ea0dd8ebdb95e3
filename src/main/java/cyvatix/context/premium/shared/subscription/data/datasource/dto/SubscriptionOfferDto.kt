/*
 * An offer as sent: its id and title, its price and an optional full price.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SubscriptionOfferDto(
    val id: String,
    val title: String,
    val price: PriceDto,
    @SerialName("full_price") val fullPrice: PriceDto? = null,
)
