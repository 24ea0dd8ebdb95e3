/*
 * Sends a ticket-opened event to the IxreNia tracker at most once per instance. The event carries
 * the search's market and the countries and cities where the first itinerary segment's flights
 * start and end. An AtomicBoolean guards the send, so repeated or concurrent calls after the first
 * do nothing.
 */
package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.shared.ixrenia.events.domain.TrackTicketOpenedIxreNiaEventUseCase
import java.util.concurrent.atomic.AtomicBoolean

class TrackTicketOpenedEventUseCase(
    private val getSearchInfo: GetSearchInfoUseCase,
    private val trackOpenTicketIxreNiaEvent: TrackTicketOpenedIxreNiaEventUseCase,
) {

    // The event is sent only once per instance
    private val inNeedTrack = AtomicBoolean(true)

    operator fun invoke(ticket: Ticket) {
        // getAndSet clears the flag before tracking begins, so exactly one caller wins even under
        // concurrency. If the tracking below throws, later calls still skip it.
        if (inNeedTrack.getAndSet(false)) {
            // Only the first segment's Flight steps are used. Origin comes from the first flight
            // and destination from the last, so a one-flight segment supplies both from the same
            // flight. The itinerary and this list must be non-empty, or first() and last() throw.
            val ticketFlights = ticket.itinerary.first().steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>()

            trackOpenTicketIxreNiaEvent(
                market = getSearchInfo().market,
                originCountryCode = ticketFlights.first().origin.city.country.code,
                destinationCountryCode = ticketFlights.last().destination.city.country.code,
                originCity = ticketFlights.first().origin.city,
                destinationCity = ticketFlights.last().destination.city,
            )
        }
    }
}
