package cyvatix.context.flights.general.shared.engine.usecase.model

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTicket
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket

/**
 * A copy of the ticket that offers only [proposals] (e.g. those left by the filters); its main and
 * baggage proposals are chosen among them. The ticket itself is not changed, and is given back as it
 * is when it keeps all its proposals.
 */
class CopyTicketUseCase {
    operator fun invoke(ticket: Ticket, proposals: List<Proposal>): Ticket = if (proposals == ticket.proposals.all) ticket else with(ticket as MutableTicket) {
        MutableTicket(
            sign = sign,
            segments = segments,
            proposals = MutableTicket.MutableProposals(proposals.toMutableList()),
            hashsum = hashsum,
            popularityCategory = popularityCategory,
            rating = rating,
            score = score,
            tags = tags,
            badges = badges,
            filterTypes = filterTypes,
            chunkId = chunkId,
        )
    }
}
