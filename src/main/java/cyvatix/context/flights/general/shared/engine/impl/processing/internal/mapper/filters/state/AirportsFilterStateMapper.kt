/*
 * Converts airport code strings into a set of LocationIata values through LocationIataMapper, so
 * repeated codes collapse into one entry.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.LocationIataMapper
import cyvatix.shared.places.LocationIata

internal object AirportsFilterStateMapper {
    fun map(dto: List<String>): Set<LocationIata> {
        return dto.map { LocationIataMapper.map(it) }.toSet()
    }
}
