package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket

internal sealed class BadgeCandidate {
    abstract val badge: Badge

    /** The badge marks the whole ticket. */
    data class FullTicket(override val badge: Badge, val ticket: Ticket) : BadgeCandidate()

    /** The badge marks one proposal of a ticket, e.g. its baggage one. */
    data class ProposalOnly(override val badge: Badge, val proposal: Proposal) : BadgeCandidate()
}
