/*
 * A titled list of FAQ answers; absent values decode as empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class InnerFaqDetailDto(
    val title: String,
    val values: List<String> = emptyList(),
)
