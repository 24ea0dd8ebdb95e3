/*
 * Checks the engine's model rules on flights, tickets and proposals built through EngineFixtures:
 * ticket timing and carriers, proposal order ids and baggage order, price and weight sorting with
 * the min-price selector, empty filter boundaries and meta timestamps, when the global error
 * handler passes an error on, and small use cases over search params and ticket lists. The class
 * has no fields, so each test builds all its own values. Only the error handler test suspends, and
 * it runs inside runBlocking.
 */
package cyvatix.context.flights.general.shared.engine

import cyvatix.context.flights.general.shared.engine.EngineFixtures.flight
import cyvatix.context.flights.general.shared.engine.EngineFixtures.proposal
import cyvatix.context.flights.general.shared.engine.EngineFixtures.segment
import cyvatix.context.flights.general.shared.engine.EngineFixtures.ticket
import cyvatix.context.flights.general.shared.engine.comparators.proposal.PriceProposalComparator
import cyvatix.context.flights.general.shared.engine.comparators.proposal.WeightProposalComparator
import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalError
import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalErrorHandler
import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.SearchMeta
import cyvatix.context.flights.general.shared.engine.model.closestTimestamp
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.general.shared.engine.proposalselector.MinPriceProposalSelector
import cyvatix.context.flights.general.shared.engine.proposalselector.ProposalSelector
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.usecase.params.IsAirportSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.analysis.CountSightseeingTicketsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractBaggageTicketsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractDirectSingleCarrierTicketsUseCase
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.places.LocationType
import java.time.LocalDate
import java.time.Duration
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class EngineModelTest {

    @Test
    fun `a ticket's duration spans its stops, the longest flight's carrier is the main one`() {
        val short = flight("LED-IST@2030-05-01T10:00/12:00", carrier = "XB")
        val long = flight("IST-CDG@2030-05-01T13:00/15:30", carrier = "XC")
        val ticket = ticket("t", segment(short, long))
        // Duration runs from the first departure at 10:00 to the last arrival at 15:30. That gives
        // 330 minutes, which includes the one-hour stop, not just the 270 minutes in the air.
        assertEquals(Duration.ofMinutes(330), ticket.duration)
        assertFalse(ticket.isDirect)
        // The second flight lasts 2h30m against the first flight's 2h, so its carrier XC is the
        // main operating one. With two different carriers the ticket is not single carrier per
        // segment.
        assertEquals("XC", ticket.mainOperatingCarrier.code.origin)
        assertNull(ticket.mainMarketingCarrier)
        assertFalse(ticket.isSingleCarrierPerSegment)
        // A segment with no flights has no first departure, so reading the duration throws
        // NoSuchElementException instead of giving zero.
        assertThrows(NoSuchElementException::class.java) { ticket("empty", segment()).duration }
    }

    @Test
    fun `a proposal's order id, seats and baggage`() {
        // Gate "12" and the number after the colon in "x:345" combine into the order id 1200345.
        assertEquals(OrderId(1200345), proposal(100.0, gate = "12", id = "x:345").orderId)
        val flights = listOf(flight("A-B@2030-05-01T10:00/11:00"))
        val small = Baggage.Included(1, 20.0, null)
        val big = Baggage.Included(1, 23.0, null)
        // Baggage orders NotIncluded below Unknown, and Unknown below any Included. Included
        // values compare here by weight, so 20.0 is below 23.0.
        assertTrue(small < big && Baggage.NotIncluded < Baggage.Unknown && Baggage.Unknown < small)
        assertTrue(proposal(100.0, baggage = small, flights = flights).hasBaggage)
        assertEquals(small, proposal(100.0, baggage = small, flights = flights).minBaggage)
        // With no flights there are no flight terms to read baggage from, so minBaggage fails with
        // this exception and this exact message.
        val error = assertThrows(IllegalStateException::class.java) { proposal(100.0, flights = emptyList()).minBaggage }
        assertEquals("Can't find any baggage for flight terms", error.message)
    }

    @Test
    fun `proposals sort by price up and weight down, the cheapest is picked and ties go on`() {
        val dear = proposal(100.0, weight = 0.2)
        val cheap = proposal(80.0, weight = 0.2)
        val heavy = proposal(80.0, id = "h", weight = 0.9)
        // Price sorts ascending, so 80 comes before 100.
        assertEquals(listOf(cheap, dear), listOf(dear, cheap).sortedWith(PriceProposalComparator))
        // Weight sorts descending, so 0.9 comes before 0.2 when both are priced 80.
        assertEquals(listOf(heavy, cheap), listOf(cheap, heavy).sortedWith(WeightProposalComparator))
        val ties = mutableListOf<Collection<Proposal>>()
        // The fallback selector records each collection it is given and returns the last member.
        // This lets the test see when the min-price selector hands off, and with which proposals.
        val selector = MinPriceProposalSelector(object : ProposalSelector {
            override fun invoke(proposals: Collection<Proposal>): Proposal = proposals.last().also { ties += proposals }
        })
        // Only one proposal has the lowest price, 80, so it wins without reaching the fallback.
        assertEquals(cheap, selector(listOf(dear, cheap)))
        // cheap and heavy tie at 80, so only those two go to the fallback, which returns heavy as
        // the last one. ties ends up holding just this one call.
        assertEquals(heavy, selector(listOf(dear, cheap, heavy)))
        assertEquals(listOf(listOf(cheap, heavy)), ties)
        // An empty input throws IllegalArgumentException rather than giving null.
        assertThrows(IllegalArgumentException::class.java) { selector(emptyList()) }
        // A ticket built from the same three proposals is expected to name heavy, one of the two
        // at 80, as its main proposal.
        assertEquals(heavy, ticket("t", segment(), proposals = listOf(dear, cheap, heavy)).proposals.main)
    }

    @Test
    fun `empty boundaries hold one segment, a meta's closest time is the latest one set`() {
        // Both empty boundary forms, regular and degraded, still hold one entry for the single
        // segment.
        assertEquals(1, FilterBoundaries.EMPTY_REGULAR.airports.size)
        assertEquals(1, FilterBoundaries.EMPTY_DEGRADED.departureArrivalTime.size)
        val created = ZonedDateTime.parse("2030-05-01T10:00:00Z")
        assertEquals(created, SearchMeta(created).closestTimestamp)
        // Once a start timestamp one hour after creation is set, that later time is the closest
        // timestamp. Without it, the creation time is.
        assertEquals(created.plusHours(1), SearchMeta(created, startTimestamp = created.plusHours(1)).closestTimestamp)
    }

    @Test
    fun `the global error bus keeps the last error and gives it to live collectors only`() = runBlocking {
        // The handler gets an Unconfined scope, so anything it launches there starts at once in
        // the calling thread.
        val handler = SearchGlobalErrorHandler(CoroutineScope(Dispatchers.Unconfined))
        val early = SearchGlobalError("s", SearchError.UnknownError(Exception("early")))
        // This error goes out before anyone collects. The assertion below shows it is not replayed
        // to a collector that arrives later.
        handler.handleError(early)
        // async on Unconfined starts the collector at once and runs it up to its first suspension,
        // so it is subscribed before the next error is handled.
        val next = async(Dispatchers.Unconfined) { handler.observeErrors().first() }
        // yield gives the started collector a turn before the second error goes out.
        yield()
        val late = SearchGlobalError("s", SearchError.ConnectionError(Exception("late")))
        handler.handleError(late)
        // The collector's first item is the late error, not the early one, and getLastError holds
        // the latest one.
        assertEquals(late, next.await())
        assertEquals(late, handler.getLastError())
    }

    @Test
    fun `small use cases read the search's places, the direct and baggage tickets and the sightseeing badges`() {
        val city = Segment("MOW", "LED", LocalDate.of(2030, 5, 1))
        val search = { segment: Segment -> SearchParams(listOf(segment), Passengers(1, 0, 0), TripClass.ECONOMY) }
        // Setting the destination type to AIRPORT makes this an airport search. The same segment
        // with its default type is not one.
        assertTrue(IsAirportSearchUseCase()(search(city.copy(destinationType = LocationType.AIRPORT))))
        assertFalse(IsAirportSearchUseCase()(search(city)))
        // direct has a single flight plus a second proposal with 23.0 of included baggage, so both
        // the direct single-carrier extractor and the baggage extractor keep it.
        val direct = ticket("direct", segment(flight("A-B@2030-05-01T10:00/12:00")),
            proposals = listOf(proposal(100.0), proposal(120.0, gate = "2", baggage = Baggage.Included(1, 23.0, null))))
        // connecting has two flights and only the fixture's default proposals, and neither
        // extractor keeps it.
        val connecting = ticket("connecting", segment(flight("A-C@2030-05-01T10:00/11:00"), flight("C-B@2030-05-01T12:00/13:00")))
        assertEquals(listOf(direct), ExtractDirectSingleCarrierTicketsUseCase()(listOf(direct, connecting)))
        assertEquals(listOf(direct), ExtractBaggageTicketsUseCase()(listOf(direct, connecting)))
        // badges can be changed on a built ticket. Adding the sightseeing badge here makes
        // connecting the one ticket that gets counted.
        connecting.badges += Badge.Client.SightseeingLayover("Turkey", 5)
        assertEquals(1, CountSightseeingTicketsUseCase()(listOf(direct, connecting)))
    }
}
