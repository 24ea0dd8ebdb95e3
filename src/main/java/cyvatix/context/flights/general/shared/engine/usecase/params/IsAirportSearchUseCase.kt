/*
 * Reports whether a search involves an airport: true when at least one segment has an airport as
 * its origin type or its destination type.
 */
package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.shared.places.LocationType

class IsAirportSearchUseCase {
    operator fun invoke(searchParams: SearchParams): Boolean {
        // A search with no segments yields false.
        return searchParams.segments.any { segment ->
            segment.originType == LocationType.AIRPORT || segment.destinationType == LocationType.AIRPORT
        }
    }
}
