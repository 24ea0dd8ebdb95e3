/*
 * Details of one offer: a title, call-to-action texts and a highlight flag that defaults to false,
 * plus lists of description lists that default to empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SubscriptionOfferDetailsDto(
    @SerialName("is_highlighted") val isHighlighted: Boolean = false,
    val title: String,
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto,
    @SerialName("description_lists") val descriptionLists: List<List<SubscriptionOfferDescriptionDto>> = emptyList(),
)
