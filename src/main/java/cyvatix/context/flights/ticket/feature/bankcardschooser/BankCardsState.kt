package cyvatix.context.flights.ticket.feature.bankcardschooser

import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer

/** What the bank-cards chooser shows: the ticket's offers, its main offer and the cards left out. */
data class BankCardsState(
    val allOffers: List<TicketOffer>,
    val mainOffer: TicketOffer,
    val excludedBankCards: List<BankCard>,
)
