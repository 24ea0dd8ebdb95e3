package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** The user's filters of a ticket's offers; null parts are not set. */
data class TicketFilters(val bankCardsFilter: BankCardsFilter? = null) {

    /** The kinds of bank card whose offers the user does not want. */
    data class BankCardsFilter(val excludedBankCards: List<BankCard>)
}
