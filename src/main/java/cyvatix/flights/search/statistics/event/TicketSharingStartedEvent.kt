/*
 * Reports to Snowplow, as search/started with label ticket_sharing, that sharing of one ticket has
 * begun, and flags whether it went through a screenshot.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.shared.statistics.api.TrackingSystemData

class TicketSharingStartedEvent(
    searchSign: String,
    ticketSign: String,
    source: String,
    isSharedViaScreenshot: Boolean,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "screenshot" to isSharedViaScreenshot,
        "ticket_signature" to ticketSign,
        "source" to source,
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "started",
            category = "search",
            label = "ticket_sharing",
        ),
    ),
)
