/*
 * Maps each flight string through FlightSignMapper into a FlightSign list, keeping input order and
 * duplicates rather than deduplicating.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.FlightSignMapper
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign

internal object FlightsFilterStateMapper {
    fun map(dto: List<String>): List<FlightSign> = dto.map { FlightSignMapper.map(it) }
}
