/*
 * Supplies the guide's directions response for a locale; TrapApi implements it.
 */
package cyvatix.context.trap.shared.directions.data

import cyvatix.context.trap.shared.directions.data.model.TrapDirectionsResponse

interface TrapDirectionsDataSource {
    suspend fun getDirections(locale: String): TrapDirectionsResponse
}
