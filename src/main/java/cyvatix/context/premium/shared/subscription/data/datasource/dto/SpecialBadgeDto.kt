/*
 * A badge with a required title and an optional image.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class SpecialBadgeDto(
    val title: String,
    val image: ImageDto? = null,
)
