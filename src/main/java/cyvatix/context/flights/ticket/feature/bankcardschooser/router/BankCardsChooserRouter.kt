package cyvatix.context.flights.ticket.feature.bankcardschooser.router

/** Closes the bank-cards chooser once the user has chosen. */
fun interface BankCardsChooserRouter {
    fun close()
}
