/*
 * JSON shape of the free cashback block; here the offers list is required, unlike in
 * AboutCashbackDto.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutCashbackFreeDto(
    val offers: List<CashbackOfferV3Dto>,
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
)
