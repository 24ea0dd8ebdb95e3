package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableProposal
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTicket
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket

/**
 * Gives a result's tickets their client badges afresh: each detector's badge goes to the ticket or
 * proposal that it picks. Nothing is detected in an empty result.
 */
internal class ClientBadgesPostProcessor(private val detectors: List<BadgeDetector>) {

    fun process(tickets: List<Ticket>) {
        tickets.forEach { ticket ->
            MutableTicket.mutate(ticket) {
                badges.removeAll { it is Badge.Client }
                proposals.all.forEach { (it as MutableProposal).badges.removeAll { badge -> badge is Badge.Client } }
            }
        }
        if (tickets.isEmpty()) return
        detectors.mapNotNull { it.detect(tickets) }.forEach { candidate ->
            when (candidate) {
                is BadgeCandidate.FullTicket -> MutableTicket.mutate(candidate.ticket) { badges.add(candidate.badge) }
                is BadgeCandidate.ProposalOnly -> (candidate.proposal as MutableProposal).badges.add(candidate.badge)
            }
        }
    }
}
