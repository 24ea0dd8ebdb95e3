package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.shared.price.Price

/** The proposal that the buy button shows: the baggage one when asked for and there is one, else the main. */
fun Ticket.getProposalOnButton(offerType: TicketOfferType): Proposal =
    proposals.baggage.takeIf { offerType == TicketOfferType.BAGGAGE } ?: proposals.main

/** The price on the buy button, in the default currency, for all passengers. */
fun Ticket.price(offerType: TicketOfferType): Price = getProposalOnButton(offerType).unifiedPrice
