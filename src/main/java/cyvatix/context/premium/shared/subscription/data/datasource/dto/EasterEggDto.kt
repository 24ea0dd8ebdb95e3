/*
 * The easter egg needs a title, a subtitle and an image.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class EasterEggDto(
    val title: String,
    val subtitle: String,
    val image: ImageDto,
)
