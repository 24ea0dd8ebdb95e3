package cyvatix.flights.search.flightinfo.view.mapper

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem

/** The baggage row, when the ticket told both the baggage and the hand luggage. */
internal class FlightBaggageDetailsMapper {
    fun map(baggage: TicketBaggage?, handbags: TicketBaggage?): FlightInfoViewItem.FlightBaggageDetails? =
        if (baggage != null && handbags != null) FlightInfoViewItem.FlightBaggageDetails(baggage, handbags) else null
}
