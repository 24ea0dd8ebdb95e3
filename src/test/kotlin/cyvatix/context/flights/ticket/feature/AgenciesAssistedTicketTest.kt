/*
 * Checks that AssistedTicketMapper.AssistedTicket takes origin and destination from the ticket's
 * airports only when the return leg ends where the outbound began, and from the search's cities
 * otherwise. Dates and passenger counts come from the search params, and the price comes from
 * BuyInfo.
 */
package cyvatix.context.flights.ticket.feature

import cyvatix.context.flights.ticket.TicketFixtures.flight
import cyvatix.context.flights.ticket.TicketFixtures.ticket
import cyvatix.context.flights.ticket.feature.agencies.presenter.mapper.AssistedTicketMapper
import cyvatix.flights.booking.model.BuyInfo
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

/** The agencies list's (older) assisted-booking params: airports of a closed round trip, else the searched cities. */
class AgenciesAssistedTicketTest {

    /**
     * A round trip MOW→LED on 1 May and back on 8 May, for 2 adults and 1 child.
     */
    private val search = SearchParams(
        listOf(Segment("MOW", "LED", LocalDate.of(2024, 5, 1)), Segment("LED", "MOW", LocalDate.of(2024, 5, 8))),
        Passengers(2, 1, 0), TripClass.ECONOMY,
    )
    /**
     * Positional BuyInfo whose amount 120.0 and currency "rub" become the assisted ticket's price.
     */
    private val buyInfo = BuyInfo("S", "sign", "u", "A", "A", 120.0, "rub")

    @Test
    fun `a closed round trip keeps its airports, an open jaw falls back to the searched cities`() {
        // SVO→LED, then LED→SVO: the return ends at the starting airport, so the trip counts as
        // closed.
        val closed = AssistedTicketMapper.AssistedTicket(ticket(listOf(flight("SVO", "LED")), listOf(flight("LED", "SVO"))), search, buyInfo)
        // Airports come from the ticket, while the dates come from the search's two segments.
        assertEquals(listOf("SVO", "LED", "2024-05-01", "2024-05-08"), listOf(closed.origin, closed.destination, closed.departureDate, closed.returnDate))
        assertEquals(listOf(2, 1, 0), closed.passengersCount.let { listOf(it.adults, it.children, it.infants) })
        assertEquals(120.0 to "rub", closed.price.amount to closed.price.currency)

        // Returning to DME instead of SVO makes an open jaw, so the searched cities MOW and LED
        // are used instead.
        val openJaw = AssistedTicketMapper.AssistedTicket(ticket(listOf(flight("SVO", "LED")), listOf(flight("LED", "DME"))), search, buyInfo)
        assertEquals("MOW" to "LED", openJaw.origin to openJaw.destination)
    }
}
