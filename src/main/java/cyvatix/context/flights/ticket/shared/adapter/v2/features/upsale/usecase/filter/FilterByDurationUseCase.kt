package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import cyvatix.context.flights.general.shared.engine.model.Ticket

/** An upsale is on the way for less time than the ticket it is offered for. */
class FilterByDurationUseCase {
    operator fun invoke(target: Ticket, candidate: Ticket): Boolean = candidate.duration < target.duration
}
