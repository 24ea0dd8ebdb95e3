/*
 * Each test builds legacy subscription search data with the builders below and turns it into a
 * ticket through app.ticketSharedDependencies.subscriptionTicket with the same fixed search
 * params. The builders are called in the order flight, offer, proposal, searchData, and each one
 * feeds the next. The first test checks what the ticket takes from that data: offers, gate names,
 * baggage, transfer hints, technical stops, upsales and restrictions. It then changes the gate
 * data and builds the ticket again. The last test calls TicketUpsaleRepository directly with nine
 * proposals and with bare price deltas.
 */
package cyvatix.context.flights.ticket.shared

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.upsale.TicketUpsaleRepository
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.DestinationRestriction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer.Hint
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TechnicalStop
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.ProposalBaggageInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.SearchData
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.SearchFormStubServers

/** A ticket of a price subscription's search (legacy data) as the subscription ticket screen gets it from the app. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTicketTest {

    /**
     * Robolectric supplies the application, and the cast fails if the test application is not a
     * TravelApp.
     */
    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * Every subscriptionTicket call gets these params: two adults, no children or infants, economy
     * class.
     */
    private val params = SearchParams(listOf(Segment("MOW", "PAR", LocalDate.of(2024, 5, 1))), Passengers(2, 0, 0), TripClass.ECONOMY)

    /**
     * Every flight has the operating and marketing carrier SU and the number 100. Transfer tags
     * stay null unless they are given.
     */
    private fun flight(from: String, to: String, departure: String, arrival: String, tags: List<String>? = null) = Flight().apply {
        origin = from; destination = to; operatingCarrier = "SU"; marketingCarrier = "SU"; number = "100"
        departureDateTime = departure; arrivalDateTime = arrival; transferTags = tags
    }

    /**
     * The same value goes into both price and unifiedPrice. Baggage defaults to an empty
     * BaggageInfo and has no extra entries.
     */
    private fun offer(url: String, unified: Long, baggage: BaggageInfo = BaggageInfo()) = Offer().apply {
        this.url = url; price = unified; unifiedPrice = unified; baggageInfo = ProposalBaggageInfo(baggage, emptyList())
    }

    /**
     * The sign is always T1, and there are always two segments of two flights each. The way out
     * goes SVO-IST-CDG, and its IST-CDG flight stops in BUD. The way back lands in IST and leaves
     * from SAW, which is the airport change that the hints assert on.
     */
    private fun proposal(offers: Map<String, Offer>) = Proposal().apply {
        sign = "T1"
        validatingCarrier = "SU"
        segments = listOf(
            listOf(
                flight("SVO", "IST", "2024-05-01T10:00", "2024-05-01T14:00", listOf("sightseeing")),
                flight("IST", "CDG", "2024-05-01T22:00", "2024-05-02T01:00").apply { technicalStops = listOf(Flight.TechnicalStop("BUD")) },
            ),
            listOf(
                flight("CDG", "IST", "2024-05-08T10:00", "2024-05-08T14:00", listOf("baggage_recheck", "sightseeing")),
                flight("SAW", "SVO", "2024-05-08T20:00", "2024-05-08T23:00"),
            ),
        ).map { Proposal.Segment().apply { flights = it } }
        // Each gate gets one offer under the key "<gate>-1", for example "20" gives "20-1". An
        // empty map leaves pureOffers as the Proposal starts it.
        offers.forEach { (gate, offer) -> pureOffers[gate] = linkedMapOf("$gate-1" to offer) }
    }

    /**
     * Only gate "20" has GateData, so any other gate has no label in the search data.
     */
    private fun searchData(vararg proposals: Proposal) = SearchData().apply {
        setProposals(proposals.toList())
        gatesInfo = mapOf("20" to GateData().apply { id = "20"; label = "Gate Twenty" })
    }

    @Test
    fun `a subscribed ticket gets its offers, baggage, layover hints and technical stops`() {
        SearchFormStubServers.start(app.buildInfo)
        val bags = BaggageInfo().apply {
            bagsType = BaggageInfo.Type.BAGGAGE_INCLUDED; maxBags = 2; maxBagsKg = 23; bagsDimensions = listOf(55, 40, 20)
        }
        // Gate 20 sells for 300 without baggage under url 100007. Gate 30 sells for 350 with two
        // 23 kg bags under url 100008.
        val proposal = proposal(mapOf("20" to offer("100007", 300), "30" to offer("100008", 350, bags)))

        // The DestinationOpened search tag is what the last restriction assertion reads back as
        // DestinationRestriction.Opened.
        val searchData = searchData(proposal).apply { tags = listOf(SearchTag.DestinationOpened) }

        val ticket = app.ticketSharedDependencies.subscriptionTicket(proposal, searchData, params)

        // The main offer's gate name is gate 20's label.
        assertEquals("Gate Twenty", ticket.mainOffer.gateInfo.name)
        // The order id is the number in gate 20's offer url.
        assertEquals(OrderId(100007), ticket.mainOffer.orderId)
        // Gate 30 has no GateData, so its name is its id "30".
        assertEquals(listOf("Gate Twenty", "30"), ticket.gatesInfo.map { it.name })
        // Per bag 23 kg, both bags 46 kg, 55 + 40 + 20 cm.
        assertEquals(TicketBaggage.Included(Baggage(2, 23.0, 46.0, 55.0, 40.0, 20.0, 115.0)), ticket.baggageOffer!!.baggage)
        // Abroad and no risk: a walk in Istanbul; the airport change of the way back drops the recheck and any sightseeing.
        assertEquals(
            listOf(listOf(Hint.SightseeingTransferHint), listOf(Hint.AirportChangingTransferHint(cyvatix.context.flights.general.shared.engine.modelids.EquipmentType.PLANE))),
            ticket.itinerary.map { segment -> segment.steps.filterIsInstance<SegmentStep.Transfer>().single().hints },
        )
        // Index 1 is the IST-CDG flight, the one given the BUD technical stop.
        val secondFlight = ticket.itinerary.first().steps.filterIsInstance<SegmentStep.Flight>()[1]
        // The stop keeps its code "BUD", and its city name, Budapest, comes with it.
        assertEquals(listOf(TechnicalStop("BUD", "Budapest")), secondFlight.technicalStops)
        // The ticket is built from a single proposal, and it has no upsales.
        assertEquals(emptyList<Any>(), ticket.upsales)
        assertEquals(setOf(DestinationRestriction.Opened), ticket.travelRestrictions?.destination)

        // An airline gate that lists no IATA codes sells under the first flight's carrier.
        searchData.gatesInfo = mapOf("20" to GateData().apply { id = "20"; label = "Gate Twenty"; airline = true; airlineIatas = emptyList() })
        // The same searchData object was changed in place, so the ticket is built again to pick up
        // the airline gate.
        assertEquals("SU", app.ticketSharedDependencies.subscriptionTicket(proposal, searchData, params).mainOffer.gateInfo.airlineCode)
    }

    @Test
    fun `a subscribed ticket without offers has no main offer`() {
        // An empty offer map leaves the proposal with no pure offers at all.
        val proposal = proposal(emptyMap())
        // runCatching turns the failure into a value, so the test can check its message instead of
        // the call failing the test.
        val error = runCatching { app.ticketSharedDependencies.subscriptionTicket(proposal, searchData(proposal), params) }.exceptionOrNull()
        // The message carries the proposal's sign, T1.
        assertEquals("No main offer for ticket T1 found", error?.message)
    }

    @Test
    fun `upsales need ten proposals and an extra cost within the price's band`() {
        // The repository is built from the app's price utility only.
        val repository = TicketUpsaleRepository(app.priceUtil)
        // Each after the first costs more and takes less time, within its price's band: only their count of nine keeps them from the upsales.
        val proposals = List(9) { index ->
            proposal(mapOf("20" to offer("1", 300))).apply { price = 1000L + 100 * index; segments.first().flights.first().duration = 600 - 50 * index }
        }
        // Prices run 1000, 1100 … 1800, and first-flight durations run 600, 550 … 200.
        assertEquals(emptyList<Any>(), repository.getForTicket(proposals, proposals.first()))
        // With a price of 8000, an extra cost of 3000 passes.
        assertTrue(repository.isProposalPassedByDelta(8000, 3000))
        // An extra cost of 4001 on the same 8000 does not pass, so the band for 8000 ends
        // somewhere between 3000 and 4001.
        assertFalse(repository.isProposalPassedByDelta(8000, 4001))
        // With a price of 50000, an extra cost of 7600 does not pass.
        assertFalse(repository.isProposalPassedByDelta(50000, 7600))
    }
}
