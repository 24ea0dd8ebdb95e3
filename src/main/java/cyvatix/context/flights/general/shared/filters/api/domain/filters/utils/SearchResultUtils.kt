/*
 * Indexes the equipment of the flights in a search result by equipment code.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.utils

import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode

/**
 * When several flights share a code, the equipment of the last such flight is the one kept.
 */
fun SearchResult.countVehicles(): Map<EquipmentCode, Equipment> {
    return flights
        .map(Flight::equipment)
        .associateBy { equipment -> equipment.code }
}
