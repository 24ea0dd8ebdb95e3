package cyvatix.flights.search.travelrestrictions.distribution

import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag

/** A ticket is uncertain when entry rules at one of its layovers are not known. */
class DetectIfTicketUncertainUseCase {
    operator fun invoke(tags: List<TicketTag>): Boolean = TicketTag.Restrictions.UncertainLayover in tags
}
