/*
 * Gives the Convenient badge to the top-rated ticket only when it clearly stands out: its rating
 * must exceed 6.0 and beat the runner-up by more than 0.1.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeCandidate
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeDetector
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket

internal class ConvenientBadgeDetector : BadgeDetector {

    override fun detect(tickets: List<Ticket>): BadgeCandidate? {
        // Sorted highest rating first, so index 0 is the best ticket and index 1 is the runner-up.
        val sortedFilteredTickets = tickets
            .sortedByDescending { it.rating }

        val mostConvenient = sortedFilteredTickets.firstOrNull()
        val secondToMostConvenient = sortedFilteredTickets.getOrNull(1)

        // Fewer than two tickets yields null. For example, ratings 7.5 and 7.3 earn the badge,
        // while 7.5 and 7.45, or a tie, do not.
        return if (
            mostConvenient != null &&
            secondToMostConvenient != null &&
            mostConvenient.rating > 6.0 &&
            (mostConvenient.rating - secondToMostConvenient.rating) > 0.1f
        ) {
            BadgeCandidate.FullTicket(
                badge = Badge.Client.Convenient,
                ticket = mostConvenient
            )
        } else {
            null
        }
    }

    companion object Companion
}
