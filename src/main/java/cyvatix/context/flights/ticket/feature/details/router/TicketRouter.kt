package cyvatix.context.flights.ticket.feature.details.router

import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitParams

/** Where the ticket screen and its parts go: booking, the agencies, flight info and the other sheets. */
interface TicketRouter {
    fun openAssisted(params: AssistedBookingInitParams)

    /** The gate's site, in the purchase browser, for the buy info that the booking repository holds. */
    fun openPurchaseBrowser(gateName: String)
}
