/*
 * Counts the tickets that carry a sightseeing-layover client badge. The per-ticket test is public
 * and can also be used on its own.
 */
package cyvatix.context.flights.general.shared.engine.usecase.result.analysis

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket

/**
 * Counts tickets with sightseeing layover badge
 */
class CountSightseeingTicketsUseCase {
    operator fun invoke(tickets: List<Ticket>): Int {
        // An empty list gives 0.
        return tickets.count(::isSightseeing)
    }

    fun isSightseeing(ticket: Ticket): Boolean {
        // Badges are matched by type, so a badge's contents don't matter, and a ticket with no
        // badges is not counted.
        return ticket.badges.any { it is Badge.Client.SightseeingLayover }
    }
}
