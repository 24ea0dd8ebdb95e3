/*
 * Converts integer agent ids into a set of GateId values through GateIdMapper, so repeated ids end
 * up as a single entry.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.GateIdMapper
import cyvatix.context.flights.general.shared.engine.modelids.GateId

internal object AgentsFilterStateMapper {
    fun map(dto: List<Int>): Set<GateId> {
        return dto.map {
            GateIdMapper.map(it)
        }.toSet()
    }
}
