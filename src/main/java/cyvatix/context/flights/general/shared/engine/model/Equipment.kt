package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType

/** An aircraft type. */
data class Equipment(val code: EquipmentCode, val name: String) : java.io.Serializable {

    /** Buses and trains have IATA equipment codes of their own; every other code is a plane. */
    val type: EquipmentType
        get() = when (code.origin) {
            "BUS" -> EquipmentType.BUS
            "TRN", "TRS", "ICE", "TGV" -> EquipmentType.TRAIN
            else -> EquipmentType.PLANE
        }
}
