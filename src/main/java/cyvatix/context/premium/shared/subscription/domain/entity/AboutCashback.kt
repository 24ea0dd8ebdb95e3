/*
 * The cashback section of the landing: titles, offers, additional details, an optional
 * carbon-dioxide detail, reviews, optional call-to-action texts and an optional banner.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutCashback(
    val title: String,
    val subtitle: String,
    val offers: List<CashbackOfferV3>,
    val additionalDetails: List<AdditionalDetail>,
    val carbonDioxide: AdditionalDetail?,
    val reviews: List<Review>,
    val ctaOfferTexts: CtaOfferTexts?,
    val banner: AboutCashbackBanner?,
)
