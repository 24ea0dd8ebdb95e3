package cyvatix.flights.search.travelrestrictions.distribution

import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag

/** A ticket is unreliable when travel restrictions forbid one of its layovers or its direct flight. */
class DetectIfTicketUnreliableUseCase {
    operator fun invoke(tags: List<TicketTag>): Boolean =
        TicketTag.Restrictions.ForbiddenLayover in tags || TicketTag.Restrictions.ForbiddenDirect in tags
}
