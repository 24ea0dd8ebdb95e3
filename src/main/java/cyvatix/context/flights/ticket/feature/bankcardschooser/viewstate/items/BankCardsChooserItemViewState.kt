package cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items

/** A row of the bank-cards chooser. */
interface BankCardsChooserItemViewState
