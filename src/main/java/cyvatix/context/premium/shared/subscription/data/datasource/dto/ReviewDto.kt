/*
 * A review as sent: an avatar, a name, a description and the body text, plus an optional amount
 * with its caption and an optional list of logos.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ReviewDto(
    val avatar: ImageDto,
    val name: String,
    val description: String,
    val content: String,
    @SerialName("amount_description") val amountDescription: String? = null,
    val amount: PriceDto? = null,
    val logos: List<LogoDto>? = null,
)
