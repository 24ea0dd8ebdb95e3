/*
 * JSON shape of the ticket cashback section; when absent, details decode as empty and
 * cashback_image as null.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutTicketCashbackDto(
    val title: String,
    val subtitle: String,
    val details: List<DetailDto> = emptyList(),
    @SerialName("cashback_image") val cashbackImage: ImageDto? = null,
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
) {
    /**
     * Each detail needs a title and an image.
     */
    @Serializable
    class DetailDto(val title: String, val image: ImageDto)
}
