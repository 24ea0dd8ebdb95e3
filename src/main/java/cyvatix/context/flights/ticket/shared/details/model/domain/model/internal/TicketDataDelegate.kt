/*
 * Offer lookups on a Ticket: the offer currently selected, and an offer found by its code.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain.model.internal

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType

/**
 * Gives mainOffer when the selected type is MAIN, otherwise baggageOffer, throwing
 * IllegalArgumentException if that is null.
 */
fun Ticket.getSelectedOffer(): TicketOffer =
    mainOffer.takeIf { selectedOfferType == TicketOfferType.MAIN } ?: requireNotNull(baggageOffer)

/**
 * Searches filteredOffers only, returning the first match or null.
 */
fun Ticket.getOfferByCode(offerCode: String): TicketOffer? =
    filteredOffers.firstOrNull { it.offerCode == offerCode }
