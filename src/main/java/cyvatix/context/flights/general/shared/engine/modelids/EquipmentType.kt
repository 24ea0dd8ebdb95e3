package cyvatix.context.flights.general.shared.engine.modelids

/** What carries the passengers on a flight or a transfer. */
enum class EquipmentType {
    PLANE,
    BUS,
    TRAIN,
}
