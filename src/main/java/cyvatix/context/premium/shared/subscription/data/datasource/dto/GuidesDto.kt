/*
 * A titled guides block; absent walks decode as empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class GuidesDto(
    val title: String,
    val description: String,
    val walks: List<WalkDto> = emptyList(),
)
