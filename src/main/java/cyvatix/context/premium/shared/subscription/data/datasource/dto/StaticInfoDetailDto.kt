/*
 * A serializable static-info entry: a title, its text lines, and an optional link and button.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class StaticInfoDetailDto(
    val title: String,
    val values: List<String>,
    val link: String? = null,
    val button: StaticInfoButtonDto? = null,
)
