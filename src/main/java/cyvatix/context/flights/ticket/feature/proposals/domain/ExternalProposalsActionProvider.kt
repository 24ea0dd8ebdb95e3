package cyvatix.context.flights.ticket.feature.proposals.domain

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** What the agencies list asks of the ticket screen that hosts it (one provider a ticket screen). */
class ExternalProposalsActionProvider {

    sealed class Action {
        /** Buy the offer. */
        data class Buy(val offer: TicketOffer) : Action()
        object ShowMoreOffers : Action()
        object OpenBankCardsChooser : Action()
    }

    private val mutableActions = MutableSharedFlow<Action>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val actions: SharedFlow<Action> get() = mutableActions

    fun send(action: Action) {
        mutableActions.tryEmit(action)
    }
}
