/*
 * Converts equipment code strings into a set of EquipmentCode values through EquipmentCodeMapper,
 * so repeated codes collapse into one entry.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.EquipmentCodeMapper
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode

internal object EquipmentsFilterStateMapper {
    fun map(dto: List<String>): Set<EquipmentCode> {
        return dto.map { EquipmentCodeMapper.map(it) }.toSet()
    }
}
