/*
 * Builds the Snowplow event that records the ids assigned to a booking redirect.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.library.util.filterNotNullValues
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * Any null id is dropped by filterNotNullValues rather than sent, so the set of keys can differ
 * from one event to the next.
 */
class BookingRedirectIdAssignedEvent(
    searchSign: SearchSign,
    deviceClickId: String?,
    ticketSing: String?,
    gateId: String?,
    clickId: String?,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "device_click_id" to deviceClickId,
        "ticket_signature" to ticketSing,
        "gate_id" to gateId,
        "click_id" to clickId,
    ).filterNotNullValues(),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow("id_assigned", "search", "booking_redirect"),
    ),
)
