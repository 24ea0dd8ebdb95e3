package cyvatix.context.flights.general.shared.engine.model.tags

sealed class TransferTag {
    object VisaRequired : TransferTag()
    object Sightseeing : TransferTag()
    object Short : TransferTag()
    object Long : TransferTag()
    object Overnight : TransferTag()
    object AirportChange : TransferTag()
    object BaggageRecheck : TransferTag()
}
