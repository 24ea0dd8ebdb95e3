/*
 * A walk: id, image as a string, title and IATA code.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class WalkDto(
    val id: String,
    val image: String,
    val title: String,
    val iata: String,
)
