/*
 * Records what a chunk changed in one ticket: the proposal ids and tags a merge added or took
 * away, and the old and new flight for each flight sign; each part may be null.
 */
package cyvatix.context.flights.general.shared.engine.model.result.diff

import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId

data class TicketDiff(
    val proposalsDiff: CollectionDiff<ProposalId>?,
    val flightsDiff: TypedCollectionDiff<FlightSign, FlightDiff>?,
    val tagsDiff: CollectionDiff<TicketTag>?,
)
