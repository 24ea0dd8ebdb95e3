/*
 * Flattens a ticket's baggage allowance into a map of seven numeric fields for statistics, using 0
 * for missing sizes; a not-included allowance gives the same keys all set to 0, and any other
 * variant an empty map.
 */
package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage

fun TicketBaggage.toMap(): Map<String, Any> = when (this) {
    is TicketBaggage.Included -> baggage.run {
        mapOf(
            "count" to count,
            "weight" to (weight ?: 0),
            "totalWeight" to (totalWeight ?: 0),
            "length" to (length ?: 0),
            "width" to (width ?: 0),
            "height" to (height ?: 0),
            "sumDimension" to (sumDimension ?: 0)
        )
    }
    is TicketBaggage.NotIncluded -> listOf(
        "count", "weight", "totalWeight", "length", "width", "height", "sumDimension"
    ).associateWith { 0 }
    else -> emptyMap()
}
