/*
 * Gives the Fastest badge to the shortest-duration ticket, but only when no ticket in the list is
 * direct.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeCandidate
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeDetector
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket

internal class FastestBadgeDetector : BadgeDetector {

    override fun detect(tickets: List<Ticket>): BadgeCandidate? {
        return if (tickets.any { it.isDirect }) {
            null
        } else {
            BadgeCandidate.FullTicket(
                badge = Badge.Client.Fastest,
                ticket = tickets.minByOrNull { it.duration } ?: error("Ticket list must not be empty")
            )
        }
    }
}
