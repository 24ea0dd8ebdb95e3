package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode

/** An aircraft type. */
data class Equipment(val code: EquipmentCode, val name: String)
