package cyvatix.context.flights.general.shared.filters.api.domain.filters.base.result

import cyvatix.context.flights.general.shared.engine.model.Ticket

/** How a ticket came through one matcher: [Empty] drops it, [Filled] scores it (0.0–1.0). */
sealed class MatcherResult {
    object Empty : MatcherResult()

    data class Filled(val newTicket: Ticket, val matchValue: Double) : MatcherResult()
}

fun Ticket.matchWith(matcher: (Ticket) -> Double): MatcherResult.Filled =
    MatcherResult.Filled(newTicket = this, matchValue = matcher(this))
