/*
 * Describes a subscription landing screen decoded by kotlinx.serialization from snake_case JSON:
 * offers, logos, block order, a featured offer id and per-offer details.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without defaults must be present or decoding throws; an absent optional key becomes null,
 * or an empty map for offersDetails.
 */
@Serializable
internal class LandingSettingsDto(
    val offers: List<SubscriptionOfferDto>,
    @SerialName("brand_logo")
    val brandLogo: ImageDto,
    @SerialName("product_logo")
    val productLogo: ImageDto? = null,
    @SerialName("blocks_order")
    val blocksOrder: List<String>,
    @SerialName("special_badge")
    val specialBadge: SpecialBadgeDto? = null,
    @SerialName("featured_offer_id")
    val featuredOfferId: String,
    @SerialName("screen_title")
    val screenTitle: String,
    @SerialName("offers_details")
    val offersDetails: Map<String, SubscriptionOfferDetailsDto> = emptyMap(),
    @SerialName("terms_of_use")
    val termsOfUse: String? = null,
)
