/*
 * The guides block: a title, a description and the walks it lists.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Guides(val title: String, val description: String, val walks: List<Walk>)
