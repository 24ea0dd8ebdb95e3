/*
 * A tag's text with an optional type string.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Tag(val text: String, val type: String?)
