/*
 * Holds the optional host string of a result answer's debug part.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.debug

import kotlinx.serialization.Serializable

@Serializable
internal data class DebugInfoDto(val host: String? = null)
