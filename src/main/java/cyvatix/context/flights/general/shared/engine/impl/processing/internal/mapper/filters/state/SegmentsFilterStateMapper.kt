/*
 * Builds the per-segment filter states from a map keyed by segment index. Each present sub-filter
 * is delegated to the time, airport, duration or arrival-date state mapper.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state.SegmentsFilterStateDto
import cyvatix.context.flights.general.shared.engine.model.filters.state.SegmentsFilterState

internal object SegmentsFilterStateMapper {
    fun map(dto: Map<Int, SegmentsFilterStateDto>): List<SegmentsFilterState> {
        // Sorted by segment index so the resulting list follows segment order
        return dto.toSortedMap().map { (_, model) ->
            SegmentsFilterState(
                arrivalTime = model.arrivalTime?.let(TimeFilterStateMapper::map),
                airportsArrival = model.airportsArrival?.let(AirportsFilterStateMapper::map),
                airportsDeparture = model.airportsDeparture?.let(AirportsFilterStateMapper::map),
                tripDuration = model.tripDuration?.let(DurationFilterStateMapper::map),
                arrivalDate = model.arrivalDate?.let(ArrivalDateFilterStateMapper::map),
                departureTime = model.departureTime?.let(TimeFilterStateMapper::map),
            )
        }
    }
}
