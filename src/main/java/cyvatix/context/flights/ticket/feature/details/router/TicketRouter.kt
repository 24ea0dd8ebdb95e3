package cyvatix.context.flights.ticket.feature.details.router

import cyvatix.context.flights.ticket.feature.proposals.ProposalsInitialParams
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitParams
import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams

/** Where the ticket screen and its parts go: booking, the agencies, flight info and the other sheets. */
interface TicketRouter {
    fun openAssisted(params: AssistedBookingInitParams)

    /** The gate's site, in the purchase browser, for the buy info that the booking repository holds. */
    fun openPurchaseBrowser(gateName: String)

    fun openFlightInfo(params: FlightInfoInitialParams)

    /** Tells that [operatingCarrier] flies the plane that [marketingCarrier] sells. */
    fun openOperatingCarrierInfo(operatingCarrier: Carrier, marketingCarrier: Carrier?)

    /** The ticket's agencies list. */
    fun openProposals(params: ProposalsInitialParams)

    /** Books [offer] of the ticket that [params] name (an offer chosen in its agencies list). */
    fun openBooking(params: TicketInitialParams, offer: TicketOffer)

    fun openBankCardsChooser()

    /** Another ticket of the search (of the directs schedule or a quicker one). */
    fun openTicket(params: TicketInitialParams)

    /** A text sheet: the cashback, a restriction's details, a layover's. */
    fun openInfo(title: String, text: String)

    /** What the cashback of [amount] is and how premium gives it. */
    fun openCashbackInfo(amount: String)

    /** Asks the user to sign in before following a ticket's price. */
    fun openSignIn()

    fun close()
}
