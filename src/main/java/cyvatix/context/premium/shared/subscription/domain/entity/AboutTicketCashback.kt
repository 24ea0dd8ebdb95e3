/*
 * The ticket cashback section: titles, details that each hold a title and an image URL, an
 * optional cashback image URL and optional call-to-action texts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutTicketCashback(
    val title: String,
    val subtitle: String,
    val details: List<Detail>,
    val cashbackImageUrl: String?,
    val ctaOfferTexts: CtaOfferTexts?,
) {
    @Serializable
    data class Detail(val title: String, val imageUrl: String)
}
