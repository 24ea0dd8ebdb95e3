/*
 * The tests run a stub search, take its first ticket, and follow dependencies.observeTicket until
 * the GraphQL ticket service fills the agencies list (drawerOffers). Three stub servers start
 * before each test. The flow first emits a Success with an empty list and later one with offers,
 * or a Fail. The shared search filters are changed in place between calls to show that they narrow
 * the list. The second test drives ticketBletRepository by hand to check the expired-search and
 * request-error failures.
 */
package cyvatix.context.flights.ticket.shared.service

import com.apollographql.apollo.api.Input
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.GatesFilterGroup
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.flights.ticket.shared.service.data.exception.SearchExpiredException
import cyvatix.context.flights.ticket.shared.service.data.exception.TicketRequestException
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.asyncresult.Uninitialized
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import servers.TicketServiceStubServer

/** A searched ticket's agencies list from the GraphQL ticket service (ApiBlet) under the search's filters. */
@RunWith(RobolectricTestRunner::class)
class TicketServiceTest {

    /**
     * The cast fails if Robolectric's application is not a TravelApp.
     */
    private val app = RuntimeEnvironment.getApplication() as TravelApp
    private val dependencies = app.ticketSharedDependencies

    /**
     * Runs before each test, so every test starts against fresh stub servers.
     */
    @Before
    fun startServers() {
        SearchFormStubServers.start()
        SearchStubServer.start(app.buildInfo)
        TicketServiceStubServer.start(app.buildInfo)
    }

    /**
     * The !! fails if the finished search has no cached result. The first ticket's signature is
     * the one used for every lookup.
     */
    private fun search(): Pair<SearchSign, TicketSign> {
        val sign = TicketFixtures.finishedSearch("LED")
        return sign to TicketSign(SearchEngineDependencies.get().getSearchResultOrNull(sign)!!.tickets.first().signature)
    }

    /** The ticket once the service has answered; its failure fails the test. */
    private fun answer(sign: SearchSign, ticket: TicketSign, offerType: TicketOfferType = TicketOfferType.MAIN): Ticket = runBlocking {
        // first collects until it finds a Fail or a Success with offers. The empty Success emitted
        // before the service answers is skipped. The wait gives up after 10 seconds.
        val result = withTimeout(10000) {
            dependencies.observeTicket(sign, ticket, offerType).first { it is Fail || it is Success && it().drawerOffers.isNotEmpty() }
        }
        // A failure is rethrown as an AssertionError built from the result's error.
        if (result is Fail) throw AssertionError(result.error)
        // Invoking the result gives its ticket, and !! asserts that it is there.
        result()!!
    }

    @Test
    fun agenciesListComesFromTheTicketServiceUnderTheSearchFilters() = runBlocking {
        val (sign, ticketSign) = search()
        val observed = dependencies.observeTicket(sign, ticketSign)
        // Until the service answers, the list is empty (the agencies list shows its placeholder).
        assertEquals(emptyList<Any>(), (observed.first() as Success<Ticket>)().drawerOffers)
        val ticket = answer(sign, ticketSign)
        // The stub service answers with gates "1" and "2", in that order.
        assertEquals(listOf("1", "2"), ticket.drawerOffers.map { it.gateInfo.id.origin })
        // The agencies list is the ticket's offers sorted by unified price, lowest first.
        assertEquals(ticket.offers.sortedBy { it.unifiedPrice }, ticket.drawerOffers)
        // The repository's cached answer carries the search params and every gate's info.
        val blet = (dependencies.ticketBletRepository.observe(ticketSign).first() as Success)()
        assertEquals(2, blet.searchParams.passengers.adults)
        assertEquals(listOf("Gate One", "Gate Two"), blet.gateInfosAll.map { it.name })
        // With baggage asked for, only the gate that sells it; with only gate 1 ticked, only gate 1.
        assertEquals(listOf("2"), answer(sign, ticketSign, TicketOfferType.BAGGAGE).drawerOffers.map { it.gateInfo.id.origin })
        // The gates filter of this search is looked up, and !! fails the test if it is missing.
        val gates = SearchEngineDependencies.get().filters.filtersRepository.get(sign).findFilter(GatesFilterGroup::class.java)!!
        // Only gate "1"'s child filter stays enabled. The change is in place, so the next answer
        // is filtered by it.
        gates.childFilters.forEach { it.isEnabled = it.gate.id.origin == "1" }
        assertEquals(listOf("1"), answer(sign, ticketSign).drawerOffers.map { it.gateInfo.id.origin })
    }

    @Test
    fun unknownSearchExpiresAndServiceErrorsFail() = runBlocking {
        val repository = dependencies.ticketBletRepository
        // This sign belongs to no search that was run.
        val ticket = TicketSign("XA10-2030-05-01")
        // Before any update, the repository holds nothing for this ticket.
        assertTrue(repository.observe(ticket).first() is Uninitialized)
        // A search sign the service does not know ends in SearchExpiredException.
        repository.update("no-such-search", ticket, Input.absent(), "usd", "en")
        assertTrue((repository.observe(ticket).first() as Fail).error is SearchExpiredException)
        // An unknown currency ends in a TicketRequestException whose message names that currency.
        repository.update("no-such-search", ticket, Input.absent(), "xyz", "en")
        val error = (repository.observe(ticket).first() as Fail).error
        assertEquals("Unknown currency xyz", (error as TicketRequestException).message)
        // A TicketRequestException joins its messages with ", ".
        assertEquals("a, b", TicketRequestException(listOf("a", "b")).message)
    }
}
