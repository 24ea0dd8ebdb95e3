/*
 * Plain JVM tests, with no Robolectric runner, check helpers and use cases that read a Ticket
 * model: selected offer, lookups, transfer hints, image sharing, baggage statistics and flight
 * times. Small factories build minimal flights, transfers, segments, offers and tickets around one
 * airport (LED) and one carrier (SU). Each test builds its ticket or itinerary and calls the
 * helper or use case on it directly. Some tests make a changed ticket with copy to reach another
 * case.
 */
package cyvatix.context.flights.ticket.shared

import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.features.itinerary.domain.usecase.ExtractTransferHintsUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateFlightsTimeBySegmentsUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.toMap
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.ShouldShareTicketByImageUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Flight
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer.Hint
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.flights.ticket.shared.details.model.domain.model.internal.extractAllCarriers
import cyvatix.context.flights.ticket.shared.details.model.domain.model.internal.getGateById
import cyvatix.context.flights.ticket.shared.details.model.domain.model.internal.getOfferByCode
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import java.time.LocalDateTime

/** The ticket model's helpers and the rules read off it (selected offer, hints, sharing, baggage). */
class TicketModelRulesTest {

    /**
     * Both ends of every fixture flight and transfer are this airport. Only the first name field
     * is filled.
     */
    private val led = Airport(LocationIata("LED"), ContextString("Pulkovo", null, null, null, null), City(LocationIata("LED")))
    /**
     * Every fixture flight uses this one carrier.
     */
    private val su = Carrier("SU", "Aeroflot")

    @Test
    fun `the selected offer, offers by code, gates and carriers come from the ticket`() {
        // The offer's code is "m", and its gate is "A": the gate id and its name are both "A".
        val main = offer("m", "A")
        // With type MAIN and no baggage offer, the selected offer comes from the main offer.
        val ticket = ticket(listOf(segment(2)), main, baggageOffer = null, type = TicketOfferType.MAIN)
        assertEquals(main, ticket.selectedOffer)
        assertEquals(main, ticket.getOfferByCode("m"))
        // An unknown code gives null rather than an error.
        assertNull(ticket.getOfferByCode("x"))
        assertEquals("A", ticket.getGateById(GateId("A"))?.name)
        assertNull(ticket.getGateById(GateId("B")))
        // Two flights with the same carrier give that carrier only once.
        assertEquals(listOf(su), ticket.extractAllCarriers())
        // Selecting BAGGAGE while baggageOffer is null is what makes selectedOffer throw.
        val withBaggage = ticket.copy(selectedOfferType = TicketOfferType.BAGGAGE)
        assertThrows { withBaggage.selectedOffer }
    }

    @Test
    fun `transfer hints keep the itinerary order`() {
        // The first segment holds a flight and then a transfer with two hints. The second segment
        // holds only a transfer.
        val itinerary = listOf(
            ItinerarySegment(listOf(flight(), transfer(Hint.ShortTransferHint, Hint.OvernightTransferHint))),
            ItinerarySegment(listOf(transfer(Hint.VisaRequiredTransferHint("GB")))),
        )
        // The hints are flattened segment by segment and keep their order inside each transfer.
        // Flights add nothing.
        assertEquals(
            listOf(Hint.ShortTransferHint, Hint.OvernightTransferHint, Hint.VisaRequiredTransferHint("GB")),
            ExtractTransferHintsUseCase()(itinerary),
        )
    }

    @Test
    fun `a ticket is shared as an image from the ticket with at most two segments of four flights`() {
        // Sharing is decided from the itinerary segments and the place the share starts from.
        val share = ShouldShareTicketByImageUseCase()
        // Two segments of four flights each, shared from the ticket, is the largest case that
        // still passes.
        assertTrue(share(listOf(segment(4), segment(4)), TicketSharingSource.Ticket))
        // Shared from the browser, even a single flight is refused.
        assertFalse(share(listOf(segment(1)), TicketSharingSource.Browser))
        // Three segments are refused, even with one flight each.
        assertFalse(share(listOf(segment(1), segment(1), segment(1)), TicketSharingSource.Ticket))
        // Five flights in one segment are refused.
        assertFalse(share(listOf(segment(5)), TicketSharingSource.Ticket))
    }

    @Test
    fun `baggage statistics give seven values, zeros when not included`() {
        // Only the count (1) and the weight per bag (23.0) are set. The other five fields are
        // null.
        val included = TicketBaggage.Included(Baggage(1, 23.0, null, null, null, null, null)).toMap()
        assertEquals(1, included["count"])
        assertEquals(23.0, included["weight"])
        // The two set values come first in the map's order, and each of the five null fields
        // becomes 0.
        assertEquals(listOf(0, 0, 0, 0, 0), included.values.drop(2))
        // NotIncluded gives zeros for all seven keys.
        assertEquals(List(7) { 0 }, TicketBaggage.NotIncluded.toMap().values.toList())
    }

    @Test
    fun `flight times go by segment as departure and arrival at UTC`() {
        // The first segment has one flight. The second segment has a flight, a transfer and
        // another flight.
        val ticket = ticket(listOf(segment(1), ItinerarySegment(listOf(flight(), transfer(), flight()))), offer("m", "A"), null, TicketOfferType.MAIN)
        // The arrival is one second after this departure.
        val epoch = LocalDateTime.of(1970, 1, 1, 0, 0)
        // Only flights get the new times, and transfers pass through unchanged.
        val times = GenerateFlightsTimeBySegmentsUseCase()(ticket.copy(itinerary = ticket.itinerary.map { segment ->
            segment.copy(steps = segment.steps.map { if (it is Flight) it.copy(departureDateTime = epoch, arrivalDateTime = epoch.plusSeconds(1)) else it })
        }))
        // Each flight gives [departure, arrival] in epoch milliseconds at UTC: 1970-01-01T00:00 is
        // 0, and one second later is 1000. The transfer adds no entry.
        assertEquals(listOf(listOf(listOf(0L, 1000L)), listOf(listOf(0L, 1000L), listOf(0L, 1000L))), times)
    }

    /**
     * Each fixture flight lasts one hour and has LocalDateTime.MIN for both times. The
     * flight-times test replaces those times.
     */
    private fun flight() = Flight(Duration.ofHours(1), led, led, LocalDateTime.MIN, LocalDateTime.MIN, su)

    private fun transfer(vararg hints: Hint) = Transfer(Duration.ofHours(1), led, led, hints.toList())

    private fun segment(flights: Int) = ItinerarySegment(List(flights) { flight() })

    /**
     * Both prices are 100 RUB, both baggage fields are NotIncluded, and the order id is 1.
     */
    private fun offer(code: String, gate: String) = TicketOffer(
        code, GateInfo(GateId(gate), gate, false, null), Price(100.0, Currency("RUB")), Price(100.0, Currency("RUB")),
        TicketBaggage.NotIncluded, TicketBaggage.NotIncluded, false, OrderId(1), 1.0, emptyList(), null, null, null,
    )

    /**
     * The ticket's offer list and gate list hold only the main offer and its gate.
     */
    private fun ticket(itinerary: List<ItinerarySegment>, main: TicketOffer, baggageOffer: TicketOffer?, type: TicketOfferType) =
        Ticket(TicketSign("T"), itinerary, main, baggageOffer, type, listOf(main), listOf(main.gateInfo))

    /**
     * The helper passes only on an IllegalArgumentException. Any other exception escapes, and no
     * exception at all fails with an AssertionError.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (expected: IllegalArgumentException) {
            return
        }
        throw AssertionError("expected an IllegalArgumentException")
    }
}
