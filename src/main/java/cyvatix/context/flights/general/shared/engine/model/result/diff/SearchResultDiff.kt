package cyvatix.context.flights.general.shared.engine.model.result.diff

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/** What a chunk changed in a result: new tickets and what changed in tickets already there. */
data class SearchResultDiff(
    val newTickets: CollectionDiff<TicketSign>?,
    val ticketsDiff: TypedCollectionDiff<TicketSign, TicketDiff>?,
)
