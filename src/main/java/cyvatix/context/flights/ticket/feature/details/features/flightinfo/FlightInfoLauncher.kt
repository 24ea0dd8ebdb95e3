/*
 * Turns a segment and flight position on the ticket screen into FlightInfoInitialParams and asks
 * TicketRouter to open the flight info. It reads the ticket from TicketDataRepository and the
 * search parameters from GetSearchInfoUseCase at launch time. The params therefore reflect
 * whatever ticket and offer are held at that moment.
 */
package cyvatix.context.flights.ticket.feature.details.features.flightinfo

import cyvatix.context.flights.ticket.feature.details.data.TicketDataRepository
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Flight
import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams

/** Opens the flight info of the shown ticket's flight [flightIndex] of segment [segmentIndex], with the ticket's baggage. */
class FlightInfoLauncher(
    private val router: TicketRouter,
    private val getSearchInfo: GetSearchInfoUseCase,
    private val ticketDataRepository: TicketDataRepository,
) {
    fun launch(segmentIndex: Int, flightIndex: Int) {
        // With no ticket held, the call returns without opening anything.
        val ticket = ticketDataRepository.get()() ?: return
        // flightIndex counts only the segment's Flight steps and skips transfers. For example,
        // steps [Flight, Transfer, Flight] with flightIndex 1 pick the second flight. An index out
        // of range throws IndexOutOfBoundsException.
        val flight = ticket.itinerary[segmentIndex].steps.filterIsInstance<Flight>()[flightIndex]
        // Baggage and handbags come from the selected offer rather than the flight, so switching
        // between the main and baggage offers changes what the flight info shows.
        router.openFlightInfo(
            FlightInfoInitialParams(
                origin = flight.origin.code.code,
                destination = flight.destination.code.code,
                departureDateTime = flight.departureDateTime,
                arrivalDateTime = flight.arrivalDateTime,
                flightDuration = flight.duration,
                flightNumber = flight.number,
                operatingCarrier = flight.operatingCarrier,
                marketingCarrier = flight.marketingCarrier,
                equipment = flight.equipment,
                searchParams = getSearchInfo().params,
                baggage = ticket.selectedOffer.baggage,
                handbags = ticket.selectedOffer.handbags,
            ),
        )
    }
}
