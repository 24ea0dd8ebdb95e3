/*
 * A tag: its text and an optional type string.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class TagDto(
    val text: String,
    val type: String? = null,
)
