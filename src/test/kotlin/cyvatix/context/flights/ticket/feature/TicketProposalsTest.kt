/*
 * Runs searches against the stub servers and reads the found ticket through the ticket shared
 * dependencies, then checks what the proposals view state builder, the directs schedule lookup and
 * the upsale use case make of it. searchedTicket finishes a search, picks an engine ticket and
 * maps it by its signature, and all tests but the upsale one start from it. For that reason the
 * servers are started before each test.
 */
package cyvatix.context.flights.ticket.feature

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.proposals.ProposalsInitialParams
import cyvatix.context.flights.ticket.feature.proposals.viewstate.initialState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.BankCardWarningViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ErrorViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ExpiredGateViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.GateViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.PriceForCountPassengersViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ProposalsContentViewState
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Flight
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.service.data.exception.SearchExpiredException
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.flights.general.shared.filters.FilterTestData
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Loading
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.asyncresult.Uninitialized
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import cyvatix.context.flights.ticket.TicketFixtures
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.SearchFormStubServers
import servers.SearchStubServer
import java.io.IOException

/** A searched ticket as the ticket screens see it, and its agencies list. */
@RunWith(RobolectricTestRunner::class)
class TicketProposalsTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * The shared ticket dependencies supply findTicket, the proposals builder and the upsale use
     * case used below.
     */
    private val dependencies = app.ticketSharedDependencies

    @Before
    fun startServers() {
        SearchFormStubServers.start()
        SearchStubServer.start()
    }

    @Test
    fun `a searched ticket's agencies list shows a row a gate, cheapest first, for its two passengers`() {
        val (sign, ticket) = searchedTicket()
        val flights = ticket.itinerary.single().steps.filterIsInstance<Flight>()
        assertTrue(flights.first().origin.code.code in setOf("SVO", "DME"))
        // Every offer appears in the drawer list, and the searched data yields a baggage offer
        // with baggage included.
        assertEquals(ticket.offers.size, ticket.drawerOffers.size)
        assertTrue(ticket.baggageOffer!!.baggage is TicketBaggage.Included)

        // A successfully loaded ticket becomes items headed by a price note for two passengers,
        // followed by one gate row per drawer offer in drawer order, and that order runs by
        // ascending unified price.
        val state = dependencies.proposalsViewStateBuilder(ProposalsInitialParams(sign, ticket.sign, false))
            .build(initialState, Success(ticket))
        val items = (state.content as ProposalsContentViewState.Items).items
        assertEquals(PriceForCountPassengersViewState(2), items.first())
        val gates = items.filterIsInstance<GateViewState>()
        assertEquals(ticket.drawerOffers.map { it.gateInfo.name }, gates.map { it.gateName })
        assertTrue(gates.zipWithNext().all { (a, b) -> a.offer.unifiedPrice <= b.offer.unifiedPrice })
        // A successful build marks the service available and asks the list to scroll back to its
        // top.
        assertEquals(listOf(false, true), listOf(state.isServiceAvailable, state.offersNeedToBeScrolledTop))
    }

    @Test
    fun `a foreign card alone warns, an expired search shows the last price, other failures the error`() {
        val (sign, ticket) = searchedTicket()
        val builder = dependencies.proposalsViewStateBuilder(ProposalsInitialParams(sign, ticket.sign, false))
        // A payment method list holding only GuestiaBankCard.WW_CARD makes the builder append the
        // bank card warning as the last item.
        runBlocking { ProfileFeatureDependencies(app).paymentMethodsRepository.updatePaymentMethods(listOf(GuestiaBankCard.WW_CARD)) }
        assertEquals(BankCardWarningViewState, items(builder.build(initialState, Success(ticket))).last())

        // A SearchExpiredException failure that still carries the ticket gives a single expired
        // row, whose price text contains the whole number part of the selected offer's price.
        val expired = items(builder.build(initialState, Fail(SearchExpiredException(), ticket))).single() as ExpiredGateViewState
        assertTrue(expired.price, expired.price.contains(ticket.selectedOffer.unifiedPrice.value.toLong().toString()))
        // Any other failure without data gives a single error row; Uninitialized returns
        // initialState even when the passed state had the service flag off, and Loading throws
        // IllegalStateException.
        assertTrue(items(builder.build(initialState, Fail<Ticket>(IOException()))).single() is ErrorViewState)
        assertEquals(initialState, builder.build(initialState.copy(isServiceAvailable = false), Uninitialized))
        assertTrue(runCatching { builder.build(initialState, Loading()) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun `a ticket opened from the results gets its carrier's directs schedule, one departure a time, in order`() {
        val (sign, ticket) = searchedTicket(direct = true)
        // The ticket found without a source has no schedule, and finding it again with a list
        // source adds one.
        assertEquals(null, ticket.directsSchedule)
        val schedule = dependencies.findTicket(sign, ticket.sign, source = TicketOpenSource.ListSource(0))!!.directsSchedule!!
        // The schedule has departures only, with distinct times in ascending order.
        assertEquals(emptyList<Any>(), schedule.returns)
        val times = schedule.departures.map { it.time }
        assertEquals(times.distinct().sorted(), times)
        val own = schedule.departures.single { it.ticketSign == ticket.sign }
        // The ticket's own departure has a zero price difference and is combined with itself.
        assertEquals(listOf(0.0, true), listOf(own.priceDiff.forAll, own.isCombinedWithCurrentTicket))
    }

    @Test
    fun `a slow ticket is offered quicker ones whose extra cost stays within the share of their price`() {
        // Builds a ticket from MOW leaving at midnight and arriving after the given number of
        // hours, with one proposal at the given price.
        fun ticket(name: String, hours: Long, price: Double) = FilterTestData.ticket(
            FilterTestData.segment(FilterTestData.flight("MOW", name, "2030-05-01T00:00", "2030-05-01T%02d:00".format(hours))),
            proposals = listOf(FilterTestData.proposal(price = price)),
        )
        val target = ticket("LED", 10, 5000.0)
        val quickAndNear = ticket("AER", 6, 8000.0)
        // Against LED's 10 hours for 5000, AER saves 4 hours for 3000 more, KZN is quicker but
        // costs 7000 more, OVB is slower and SVX is quicker and cheaper; only AER is expected.
        val candidates = listOf(quickAndNear, ticket("KZN", 4, 12000.0), ticket("OVB", 12, 9000.0), ticket("SVX", 5, 4000.0))
        val upsale = dependencies.getUpsaleTickets
        assertEquals(listOf(quickAndNear), upsale(target, candidates, TicketOfferType.MAIN))
        // Without AER no candidate qualifies, and the result is an empty list.
        assertEquals(emptyList<Any>(), upsale(target, candidates.drop(1), TicketOfferType.MAIN))
    }

    private fun items(state: cyvatix.context.flights.ticket.feature.proposals.viewstate.ProposalsViewState) =
        (state.content as ProposalsContentViewState.Items).items

    private fun searchedTicket(direct: Boolean = false): Pair<SearchSign, Ticket> {
        // Finishes a search for PAR, takes the engine's first ticket, or its first direct one when
        // asked, and maps it by its signature through findTicket.
        val sign = TicketFixtures.finishedSearch("PAR")
        val engineTicket = SearchEngineDependencies.get().getSearchResultOrNull(sign)!!.tickets.first { !direct || it.isDirect }
        return sign to dependencies.findTicket(sign, TicketSign(engineTicket.signature))!!
    }
}
