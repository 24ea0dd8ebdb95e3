/*
 * Holds the optional host string of a start answer's debug part.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.start.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SearchStartResponseDebugDto(val host: String? = null)
