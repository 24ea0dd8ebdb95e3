/*
 * Converts carrier code strings into a set of CarrierIata values through CarrierIataMapper, so
 * repeated codes end up as a single entry.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.CarrierIataMapper
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata

internal object AirlinesFilterStateMapper {
    fun map(dto: List<String>): Set<CarrierIata> {
        return dto.map { CarrierIataMapper.map(it) }.toSet()
    }
}
