/*
 * Records that proposals for a ticket were requested, sending only the ticket signature and
 * request id to SearchEvent with a single Snowplow descriptor.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.RequestId
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * Uses the same ticket_signature and request_id keys, category and label as ProposalShowedEvent,
 * with action requested instead of showed.
 */
internal class ProposalsRequestedEvent(
    searchSign: SearchSign,
    ticketSign: TicketSign,
    requestedId: RequestId,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "ticket_signature" to ticketSign.origin,
        "request_id" to requestedId.origin
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "requested",
            category = "ticket",
            label = "drawer_proposal"
        )
    )
)
