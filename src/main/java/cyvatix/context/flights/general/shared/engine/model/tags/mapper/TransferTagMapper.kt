/*
 * Turns a transfer tag string from the server into the TransferTag whose [origin] is the same
 * string, for all seven known names; any other string, e.g. "layover", maps to null.
 */
package cyvatix.context.flights.general.shared.engine.model.tags.mapper

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

object TransferTagMapper {
    /** Null for a tag that the app does not know. */
    fun map(tag: String): TransferTag? = when (tag) {
        "visa_required" -> TransferTag.VisaRequired
        "sightseeing" -> TransferTag.Sightseeing
        "short" -> TransferTag.Short
        "long" -> TransferTag.Long
        "overnight" -> TransferTag.Overnight
        "airport_change" -> TransferTag.AirportChange
        "baggage_recheck" -> TransferTag.BaggageRecheck
        else -> null
    }
}
