/*
 * A logo's image URL; width and height are null when not given.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Logo(val url: String, val width: Int?, val height: Int?)
