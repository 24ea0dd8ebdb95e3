package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.price
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType

/** An upsale costs more than the ticket it is offered for. */
class FilterByPriceUseCase {
    operator fun invoke(target: Ticket, candidate: Ticket, offerType: TicketOfferType): Boolean =
        candidate.price(offerType) > target.price(offerType)
}
