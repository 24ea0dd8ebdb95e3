/*
 * Analytics event for a click on a ticket's subscription control during search; the ticket
 * signature and subscription source form a fixed two-key map sent to Snowplow as
 * clicked/search/ticket_subscription.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.shared.statistics.api.TrackingSystemData

class TicketSubscriptionClickedEvent(
    searchSign: String,
    ticketSign: String,
    source: String,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "ticket_signature" to ticketSign,
        "ticket_subscription_source" to source,
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "clicked",
            category = "search",
            label = "ticket_subscription",
        )
    )
)
