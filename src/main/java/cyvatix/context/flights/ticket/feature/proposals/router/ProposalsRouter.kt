package cyvatix.context.flights.ticket.feature.proposals.router

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer

/** Where the agencies list leads: to buying an offer, and to the bank-cards chooser. */
interface ProposalsRouter {
    fun openBooking(offer: TicketOffer)
    fun openBankCardsChooser()
}
