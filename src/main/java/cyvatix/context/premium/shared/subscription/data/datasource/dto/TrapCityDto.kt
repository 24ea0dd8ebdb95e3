/*
 * A city: its IATA code and its name.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class TrapCityDto(
    val iata: String,
    val name: String,
)
