/*
 * A landing section with dialog previews, full dialogs keyed by a string, and an optional easter
 * egg and buy call.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutTravelConsultants(
    val title: String,
    val subtitle: String,
    val dialogsPreview: List<DialogsPreview>,
    val dialogs: Map<String, Dialog>,
    val easterEgg: EasterEgg?,
    val ctaOfferTexts: CtaOfferTexts?,
)
