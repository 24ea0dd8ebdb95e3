package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import cyvatix.context.flights.general.shared.engine.model.Ticket

/** An upsale is rated no lower than the ticket it is offered for. */
class FilterByRatingUseCase {
    operator fun invoke(target: Ticket, candidate: Ticket): Boolean = candidate.rating >= target.rating
}
