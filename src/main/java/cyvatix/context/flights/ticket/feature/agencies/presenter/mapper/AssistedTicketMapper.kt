/*
 * Builds the parameters for starting an assisted booking from a ticket, the search parameters and
 * the purchase info, and converts an airport into its assisted-booking form. Origin and
 * destination are read from the flights of the first itinerary segment and are replaced by the
 * first search segment's values when the last itinerary segment does not mirror them. Dates and
 * passenger counts come from the search parameters, and the price comes from buyInfo.
 */
package cyvatix.context.flights.ticket.feature.agencies.presenter.mapper

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitParams
import cyvatix.flights.booking.assisted.domain.model.PassengersCount
import cyvatix.flights.booking.assisted.domain.model.Price
import cyvatix.flights.booking.model.BuyInfo
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.shared.places.Airport

internal object AssistedTicketMapper {
    fun AssistedTicket(ticket: Ticket, searchParams: SearchParams, buyInfo: BuyInfo): AssistedBookingInitParams.Ticket {
        val segment: ItinerarySegment = ticket.itinerary.first()
        // This is non-null only when the itinerary has more than one segment; with a single
        // segment it is null, so both checks below pass.
        val transferSegment: ItinerarySegment? = ticket.itinerary.takeIf { it.size > 1 }?.last()

        // The first flight's origin is kept only if it equals the last segment's final
        // destination; e.g. A→B then B→C ends at C, not A, so the search origin is used instead.
        val origin: String = segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>().first().origin.code.code
            .takeIf { transferSegment == null || transferSegment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>().last().destination.code.code == it }
            ?: searchParams.segments.first().origin

        // The outbound final destination is kept only if the last segment starts from it; e.g. A→B
        // then D→A starts at D, not B, so the search destination is used instead.
        val destination: String = segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>().last().destination.code.code
            .takeIf { transferSegment == null || transferSegment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>().first().origin.code.code == it }
            ?: searchParams.segments.first().destination

        return AssistedBookingInitParams.Ticket(
            origin = origin,
            destination = destination,
            departureDate = searchParams.segments.first().date.toString(),
            returnDate = searchParams.segments.last().date.toString(),
            passengersCount = PassengersCount(
                adults = searchParams.passengers.adults,
                children = searchParams.passengers.children,
                infants = searchParams.passengers.infants,
            ),
            price = Price(
                currency = buyInfo.currency,
                amount = buyInfo.price,
            ),
        )
    }

    @JvmStatic
    fun airport(airport: Airport): AssistedBookingInitParams.Airport {
        // orEmpty turns a missing default name into an empty string instead of null.
        return AssistedBookingInitParams.Airport(
            name = airport.name.default.orEmpty(),
            cityName = airport.city.name.default.orEmpty(),
            cityNameWhereForm = airport.city.name.whereOrDefault(),
        )
    }
}
