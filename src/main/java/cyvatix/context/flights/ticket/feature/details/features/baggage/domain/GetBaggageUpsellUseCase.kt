package cyvatix.context.flights.ticket.feature.details.features.baggage.domain

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggageUpsell
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer

/**
 * Baggage is offered when the ticket has a baggage offer that includes baggage while its main offer
 * does not; [isExcess] tells that the user chose the baggage offer.
 */
class GetBaggageUpsellUseCase {
    operator fun invoke(mainOffer: TicketOffer, baggageOffer: TicketOffer?, isExcess: Boolean): TicketBaggageUpsell {
        val baggage = baggageOffer?.baggage as? TicketBaggage.Included
        return if (baggage != null && mainOffer.baggage is TicketBaggage.NotIncluded) {
            TicketBaggageUpsell.Available(baggage, baggageOffer.unifiedPrice - mainOffer.unifiedPrice, isExcess)
        } else {
            TicketBaggageUpsell.NotAvailable
        }
    }
}
