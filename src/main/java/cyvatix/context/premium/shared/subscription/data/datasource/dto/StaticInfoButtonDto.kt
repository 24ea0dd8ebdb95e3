/*
 * A button with a title and the link it carries.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class StaticInfoButtonDto(
    val title: String,
    val link: String,
)
