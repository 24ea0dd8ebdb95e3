/*
 * A guide needs an id, a title and an image; the duration may be absent.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class GuideDto(
    val id: String,
    val title: String,
    val image: ImageDto,
    val duration: String? = null,
)
