/*
 * A highlighted value, also given as markdown, with an optional image URL.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class OfferHighlightInfo(val value: String, val valueMarkdown: String, val imageUrl: String?)
