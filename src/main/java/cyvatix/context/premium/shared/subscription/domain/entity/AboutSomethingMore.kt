/*
 * A section with a title, a list of string items and optional call-to-action texts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutSomethingMore(val title: String, val items: List<String>, val ctaOfferTexts: CtaOfferTexts?)
