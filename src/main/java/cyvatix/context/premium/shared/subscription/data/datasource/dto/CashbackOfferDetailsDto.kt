/*
 * The outer class is not serializable itself; it only groups the three nested DTOs, and each of
 * them is decoded on its own.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The details of a cashback offer, one shape for each kind of offer. */
class CashbackOfferDetailsDto {
    /**
     * The general shape. The rate, detailed description and both button texts are required; the
     * waiting times may be absent, and absent additional details decode as empty.
     */
    @Serializable
    class GeneralDetailsInfoDto(
        val rate: RateDto,
        @SerialName("avg_waiting_time") val avgWaitingTime: String? = null,
        @SerialName("max_waiting_time") val maxWaitingTime: String? = null,
        @SerialName("detailed_description") val detailedDescription: String,
        @SerialName("additional_details") val additionalDetails: List<CashbackOfferAdditionalDetailDto> = emptyList(),
        @SerialName("button_text") val buttonText: String,
        @SerialName("additional_button_text") val additionalButtonText: String,
    )

    /**
     * Has the same fields as the general shape plus a required offer_highlight_info, so a response
     * that lacks it fails to decode into this class.
     */
    @Serializable
    class BookingRocketmilesDetailsInfoDto(
        val rate: RateDto,
        @SerialName("avg_waiting_time") val avgWaitingTime: String? = null,
        @SerialName("max_waiting_time") val maxWaitingTime: String? = null,
        @SerialName("detailed_description") val detailedDescription: String,
        @SerialName("additional_details") val additionalDetails: List<CashbackOfferAdditionalDetailDto> = emptyList(),
        @SerialName("button_text") val buttonText: String,
        @SerialName("additional_button_text") val additionalButtonText: String,
        @SerialName("offer_highlight_info") val offerHighlightInfo: OfferHighlightInfoDto,
    )

    /**
     * Carries a price and a cashback value instead of a rate. It requires a subtitle and the
     * how_it_works and benefits sections, besides the description and button texts; absent details
     * and conditions decode as empty.
     */
    @Serializable
    class PcrDetailsInfoDto(
        val price: PriceDto,
        @SerialName("cashback_value") val cashbackValue: PriceDto,
        val details: List<String> = emptyList(),
        @SerialName("detailed_description") val detailedDescription: String,
        @SerialName("button_text") val buttonText: String,
        @SerialName("additional_button_text") val additionalButtonText: String,
        @SerialName("avg_waiting_time") val avgWaitingTime: String? = null,
        @SerialName("max_waiting_time") val maxWaitingTime: String? = null,
        @SerialName("additional_details") val additionalDetails: List<CashbackOfferAdditionalDetailDto> = emptyList(),
        val subtitle: String,
        val conditions: List<String> = emptyList(),
        @SerialName("how_it_works") val howItWorks: CashbackOfferSectionDto,
        val benefits: CashbackOfferSectionDto,
    )
}
