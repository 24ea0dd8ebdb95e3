/*
 * Maps a ticket, its buy info and the search parameters into the ticket part of the assisted
 * booking parameters. Dates and passenger counts come from the search segments. An origin or
 * destination comes from the search when it is an airport; otherwise it comes from the nearest
 * flight step of the itinerary.
 */
package cyvatix.context.flights.ticket.feature.details.features.purchase

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitParams
import cyvatix.flights.booking.assisted.domain.model.PassengersCount
import cyvatix.flights.booking.assisted.domain.model.Price
import cyvatix.flights.booking.model.BuyInfo
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.shared.places.LocationType

object AssistedTicketMapper {

    /**
     * Assumes at least one search segment, since first() throws on an empty list. returnDate is
     * set from the last segment only when there are two or more segments; a one-way search leaves
     * it null.
     */
    fun AssistedTicket(
        ticket: Ticket,
        buyInfo: BuyInfo,
        searchParams: SearchParams,
    ) = AssistedBookingInitParams.Ticket(
        origin = originAirport(searchParams, ticket.itinerary),
        destination = destinationAirport(searchParams, ticket.itinerary),
        departureDate = searchParams.segments.first().date.toString(),
        returnDate = searchParams.segments.last().date
            .takeIf { searchParams.segments.size > 1 }
            ?.toString(),
        passengersCount = searchParams.passengers.run {
            PassengersCount(
                adults = adults,
                children = children,
                infants = infants,
            )
        },
        price = Price(
            currency = buyInfo.currency,
            amount = buyInfo.price,
        )
    )

    private fun originAirport(searchParams: SearchParams, itinerary: List<ItinerarySegment>): String {
        val segment = searchParams.segments.first()
        return if (segment.originType == LocationType.AIRPORT) {
            segment.origin
        } else {
            // A non-airport origin, such as a city, is replaced by the origin code of the first
            // flight step in the first itinerary segment. This throws if that segment has no
            // flight step.
            itinerary.first().steps
                .filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
                .first()
                .origin
                .code
                .code
        }
    }

    private fun destinationAirport(searchParams: SearchParams, itinerary: List<ItinerarySegment>): String {
        // COMPLEX searches take the final segment's destination. Other types take the first
        // segment's destination, so a two-segment search reports where the outbound leg ends.
        val segment =
            if (searchParams.searchType == SearchType.COMPLEX)
                searchParams.segments.last()
            else
                searchParams.segments.first()

        return if (segment.destinationType == LocationType.AIRPORT) {
            segment.destination
        } else {
            val segmentSteps =
                if (searchParams.searchType == SearchType.COMPLEX)
                    itinerary.last().steps
                else
                    itinerary.first().steps

            // The destination code is taken from the last flight step of the chosen itinerary
            // segment, which is the arrival point after any transfers in it.
            segmentSteps
                .filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
                .last()
                .destination
                .code
                .code
        }
    }
}
