/*
 * Lists the seven transfer tags the app knows, each an object that keeps the server's name in
 * [origin]; TransferTagMapper turns those names back into these objects.
 */
package cyvatix.context.flights.general.shared.engine.model.tags

/** [origin] is the tag as the server names it. */
sealed class TransferTag(val origin: String) {
    object VisaRequired : TransferTag("visa_required")
    object Sightseeing : TransferTag("sightseeing")
    object Short : TransferTag("short")
    object Long : TransferTag("long")
    object Overnight : TransferTag("overnight")
    object AirportChange : TransferTag("airport_change")
    object BaggageRecheck : TransferTag("baggage_recheck")
}
