/*
 * Converts integer alliance ids into a set of AllianceId values through AllianceIdMapper, so
 * repeated ids end up as a single entry.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.AllianceIdMapper
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId

internal object AlliancesFilterStateMapper {
    fun map(dto: List<Int>): Set<AllianceId> {
        return dto.map { AllianceIdMapper.map(it) }.toSet()
    }
}
