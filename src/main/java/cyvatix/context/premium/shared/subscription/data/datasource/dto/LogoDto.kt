/*
 * A logo as the server sends it: an image URL and an optional width and height.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class LogoDto(
    val url: String,
    val width: Int? = null,
    val height: Int? = null,
)
