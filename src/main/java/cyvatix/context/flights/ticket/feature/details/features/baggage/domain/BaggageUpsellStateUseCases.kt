/*
 * Switches the ticket screen between its main offer and its baggage offer through
 * SelectOfferTypeUseCase. Select and unselect only pick an offer type; the toggle reads the
 * current ticket to decide which of the two to call.
 */
package cyvatix.context.flights.ticket.feature.details.features.baggage.domain

import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl
import cyvatix.context.flights.ticket.feature.details.features.offer.usecase.SelectOfferTypeUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType

class SelectBaggageUpsellUseCase(private val selectOfferType: SelectOfferTypeUseCase) {
    /**
     * Picks the BAGGAGE offer type without checking that the ticket has a baggage offer; the
     * toggle below makes that check before calling it.
     */
    operator fun invoke() = selectOfferType(TicketOfferType.BAGGAGE)
}

class UnselectBaggageUpsellUseCase(private val selectOfferType: SelectOfferTypeUseCase) {
    /**
     * Always goes back to the MAIN offer type, whatever is selected now.
     */
    operator fun invoke() = selectOfferType(TicketOfferType.MAIN)
}

/** The baggage switch: the offer with baggage when the main one is shown, and back. */
class ToggleBaggageUpsellStateUseCase(
    private val getCurrentTicket: GetCurrentTicketUseCaseImpl,
    private val selectBaggageUpsell: SelectBaggageUpsellUseCase,
    private val unselectBaggageUpsell: UnselectBaggageUpsellUseCase,
) {
    operator fun invoke() {
        // With no ticket held, the toggle does nothing.
        val ticket = getCurrentTicket()() ?: return
        when {
            // isBaggageSelected is checked first: if baggage is chosen, the toggle goes back to
            // MAIN. Otherwise BAGGAGE is chosen only when the ticket has a baggage offer, and with
            // neither condition met nothing happens.
            ticket.isBaggageSelected -> unselectBaggageUpsell()
            ticket.baggageOffer != null -> selectBaggageUpsell()
        }
    }
}
