package cyvatix.flights.search.flightinfo

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier

/** Where the flight info screen leads. */
interface FlightInfoRouter {

    /** Tells that [operatingCarrier] flies the plane that [marketingCarrier] sells. */
    fun openOperatingCarrierInfo(operatingCarrier: Carrier, marketingCarrier: Carrier?)
}
