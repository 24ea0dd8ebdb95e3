/*
 * JSON shape of the cashback section: title and subtitle are required, the lists decode as empty
 * when absent, and the banner is optional.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutCashbackDto(
    val title: String,
    val subtitle: String,
    val offers: List<CashbackOfferV3Dto> = emptyList(),
    @SerialName("additional_details") val additionalDetails: List<AdditionalDetailDto> = emptyList(),
    @SerialName("carbon_dioxide") val carbonDioxide: AdditionalDetailDto? = null,
    val reviews: List<ReviewDto> = emptyList(),
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
    val banner: BannerDto? = null,
) {
    /**
     * A banner needs its title, subtitle, logo and partner_icon image; only the badge may be
     * missing.
     */
    @Serializable
    class BannerDto(
        val badge: BadgeDto? = null,
        val title: String,
        val subtitle: String,
        val logo: ImageDto,
        @SerialName("partner_icon") val partnerIcon: ImageDto,
    )

    @Serializable
    class BadgeDto(val title: String)
}
