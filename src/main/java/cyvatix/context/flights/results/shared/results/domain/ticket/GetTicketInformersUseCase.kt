/*
 * Decides which informers a ticket preview shows, in a fixed order: baggage or paid baggage, ad,
 * charter, then tourist restrictions. Both baggage helpers check the main proposal's hasBaggage
 * flag in opposite ways, so at most one baggage informer is added.
 */
package cyvatix.context.flights.results.shared.results.domain.ticket

import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketInformer

fun getTicketInformers(ticket: Ticket, advertDomain: String?): List<TicketInformer> {
    val ticketTags = ticket.tags
    return buildList {
        addBaggageInformerIfAvailable(ticket)
        addBaggageWithExtraPayInformerIfAvailable(ticket)
        if (advertDomain != null) {
            add(TicketInformer.AdInformer(domain = advertDomain))
        }
        if (ticketTags.contains(TicketTag.Charter)) {
            add(TicketInformer.Charter)
        }
        // Either restriction tag adds a single NotForTourists informer.
        if (ticketTags.contains(TicketTag.Restrictions.ForbiddenDirect) ||
            ticketTags.contains(TicketTag.Restrictions.ForbiddenLayover)
        ) {
            add(TicketInformer.NotForTourists)
        }
    }
}

private fun MutableList<TicketInformer>.addBaggageInformerIfAvailable(
    ticket: Ticket
) {
    val hasBaggage = ticket.proposals.main.hasBaggage
    if (!hasBaggage) return

    // hasBaggage is expected to imply Included minimum baggage. Any other kind throws
    // IllegalStateException and aborts the whole preview.
    val baggage = ticket.proposals.main.minBaggage as? Baggage.Included
        ?: error("Ticket has baggage, but baggage is not included")
    add(
        TicketInformer.Baggage(
            count = baggage.count,
            weight = baggage.weight,
        )
    )
}

private fun MutableList<TicketInformer>.addBaggageWithExtraPayInformerIfAvailable(
    ticket: Ticket
) {
    if (ticket.proposals.main.hasBaggage) return

    val baggageProposal = ticket.proposals.baggage ?: return // baggage does not exist

    val mainOriginPrice = ticket.proposals.main.originPrice
    val bagProposalOriginPrice = baggageProposal.originPrice

    // The extra pay is the baggage proposal's origin price minus the main proposal's origin price.
    // For example, 120 minus 100 gives 20.
    val baggagePrice = bagProposalOriginPrice - mainOriginPrice

    add(TicketInformer.BaggageWithExtraPay(extraPay = baggagePrice))
}
