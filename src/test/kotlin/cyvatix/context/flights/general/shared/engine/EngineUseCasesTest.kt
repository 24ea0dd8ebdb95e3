/*
 * Runs the engine's search use cases under Robolectric, against a stub search server started
 * before each test. SearchEngineDependencies wires the repositories and use cases together.
 * Building it with a given set of A/B tests also sets the global SearchABTestConfig flags, so a
 * test that builds its own instance changes what the code reads from then on. A started search is
 * identified by its sign, which every later call passes to the repositories and use cases. The
 * starter stores, banner setup and direct-ticket grouping are built and called directly.
 */
package cyvatix.context.flights.general.shared.engine

import android.os.Looper
import com.ixdelia.utils.AppBuildInfo
import com.quaberen.travel.app.App
import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.BannerConfig
import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.TopPlacementType
import cyvatix.context.flights.general.shared.bannerconfiguration.impl.usecase.GetBannerConfigurationListUseCase
import cyvatix.context.flights.general.shared.bannerconfiguration.impl.usecase.GetBannerConfigurationUseCaseImpl
import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsGrouping
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.GetDirectTicketsGroupingUseCase
import cyvatix.context.flights.general.shared.engine.EngineFixtures.abTests
import cyvatix.context.flights.general.shared.engine.EngineFixtures.flight
import cyvatix.context.flights.general.shared.engine.EngineFixtures.proposal
import cyvatix.context.flights.general.shared.engine.EngineFixtures.segment
import cyvatix.context.flights.general.shared.engine.EngineFixtures.ticket
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason.SCREEN_OPENED
import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason.SELECTED
import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason.SELECTED_AND_NEED_TO_OPEN
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.model.SelectedTicket
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketCampaign
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketPlacement
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.ResultId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import io.reactivex.Completable
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.general.shared.starter.data.CurrentForegroundSearchSignRepositoryImpl
import cyvatix.context.flights.general.shared.starter.data.ReopenResultsRepositoryImpl
import cyvatix.context.flights.general.shared.starter.domain.model.ForegroundSearchOwner
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.statistics.Feature
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyvatix.abtests.SearchV3
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class EngineUseCasesTest {

    /**
     * The Robolectric application is cast to App, which supplies the remote config and preferences
     * passed to SearchEngineDependencies.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * One segment, one passenger and economy class, shared by every search started in this class.
     */
    private val params = SearchParams(listOf(Segment("MOW", "LED", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY)

    /**
     * Runs before each test, so the stub server is up before any search below starts.
     */
    @Before
    fun startServer() = SearchStubServer.start()

    @Test
    fun `under search v3 presets become the new search's filters once, and required tickets reach its result params`() {
        // Building the dependencies with v3 ON also switches on the global isV3Enabled flag, which
        // the next line checks.
        val engine = SearchEngineDependencies(app, AppBuildInfo(), abTests(SearchV3.SearchEngineV3State.ON), app.remoteConfigRepository, app.appPreferences)
        assertTrue(SearchABTestConfig.isV3Enabled)
        // The preset is stored before the search starts, so that it applies to that search.
        engine.filterPresetsRepository.add("filter_stops", "0,1")
        val sign = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        // The "0,1" preset becomes the transfer-count filter [0, 1] in the new search's result
        // params.
        assertEquals(listOf(0, 1), engine.searchRepository.getResultParams(sign).filterState!!.transfersCount)
        // Starting the search uses up the presets, so they apply once and not to the next search.
        assertTrue(engine.filterPresetsRepository.getAll().isEmpty())

        // Under v3, a required ticket added for the sign shows up in the result params' ticket
        // signs.
        engine.requiredTicketsRepository.add(sign, TicketSign("t1"), SELECTED)
        assertEquals(setOf(TicketSign("t1")), engine.searchRepository.getResultParams(sign).ticketSigns)

        // A second instance built with v3 OFF switches the global flag back off. From here on,
        // required tickets stay out of the result params.
        val v2 = SearchEngineDependencies(app, AppBuildInfo(), abTests(SearchV3.SearchEngineV3State.OFF), app.remoteConfigRepository, app.appPreferences)
        val other = v2.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        v2.requiredTicketsRepository.add(other, TicketSign("t1"), SELECTED)
        assertEquals(emptySet<TicketSign>(), v2.searchRepository.getResultParams(other).ticketSigns)
    }

    @Test
    fun `each search's scope observers run from its creation to its recycling, a failing one only logged`() {
        val engine = SearchEngineDependencies.get()
        val events = mutableListOf<String>()
        engine.searchScopeOwner.addObserver(object : SearchScopeObserver {
            // This observer fails at once, yet the second observer still runs, as the recorded
            // events show.
            override fun onSearchCreated(sign: String) = Completable.error(IllegalStateException("broken"))
        })
        engine.searchScopeOwner.addObserver(object : SearchScopeObserver {
            // The never-completing Completable stays subscribed for the whole life of the search,
            // so its dispose marks the end of the scope.
            override fun onSearchCreated(sign: String) = Completable.never().doOnSubscribe { events += "created" }.doOnDispose { events += "disposed" }
            override fun onSearchRecycled(sign: String) { events += "recycled" }
        })
        val sign = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        // Starting the search subscribes to each observer's creation Completable.
        assertEquals(listOf("created"), events)
        engine.recycleSearch(sign)
        // Recycling first disposes the creation subscription and then calls onSearchRecycled.
        assertEquals(listOf("created", "disposed", "recycled"), events)
    }

    @Test
    fun `opened and selected tickets, and when a search's prices expire`() {
        val engine = SearchEngineDependencies.get()
        val sign = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        val tickets = engine.requiredTicketsRepository
        assertEquals(emptyList<RequiredTicket>(), tickets.get(sign))
        // The same ticket t1 is added twice, once as opened on screen and once as selected.
        tickets.add(sign, listOf(RequiredTicket(TicketSign("t1"), SCREEN_OPENED), RequiredTicket(TicketSign("t1"), SELECTED)))
        // Only t1's SCREEN_OPENED entry is removed, and the SELECTED one stays.
        engine.removeScreenOpenedRequiredTicket(sign, TicketSign("t1"))
        assertEquals(listOf(RequiredTicket(TicketSign("t1"), SELECTED)), tickets.get(sign))
        // set replaces the sign's whole list.
        tickets.set(sign, listOf(RequiredTicket(TicketSign("t2"), SELECTED_AND_NEED_TO_OPEN)))
        // SELECTED_AND_NEED_TO_OPEN reads as a selected ticket that still has to be opened.
        assertEquals(SelectedTicket(TicketSign("t2"), needToOpen = true), engine.getSelectedTicket(sign))
        // After all are marked as opened, the same ticket stays selected but with needToOpen
        // false.
        engine.setAllSelectedTicketsHaveBeenOpened(sign)
        assertEquals(SelectedTicket(TicketSign("t2"), needToOpen = false), engine.getSelectedTicket(sign))

        val now = ZonedDateTime.now()
        // A time twenty minutes ago counts as expired and ten minutes ago does not, so the limit
        // lies between the two. With no time given, the search is not treated as expired.
        assertTrue(engine.isSearchExpiredByDateTime(sign, now.minusMinutes(20)))
        assertFalse(engine.isSearchExpiredByDateTime(sign, now.minusMinutes(10)))
        assertFalse(engine.isSearchExpiredByDateTime(sign, null))
    }

    @Test
    fun `a placement's brand ticket is the hidden-gate ticket of the campaign's gate`() {
        val engine = SearchEngineDependencies.get()
        val sign = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        // Waits until the stub server's answer has produced a result, checking every 20 ms.
        while (engine.getSearchResultOrNull(sign) == null) Thread.sleep(20)
        val brand = ticket("brand", segment(), proposals = listOf(proposal(50.0, gate = "9")))
        val base = engine.getSearchResultOrNull(sign)!!
        // Replaces the filtered result with one that passes everything to the real result but adds
        // a TOP campaign for gate 9 and a hidden-gate ticket sold through gate 9.
        engine.filteredSearchResultRepository.set(sign, object : SearchResult by base {
            override val brandTicketCampaigns = listOf(BrandTicketCampaign(BrandTicketPlacement.TOP, GateId("9"), "spring"))
            override val hiddenGatesTickets: List<Ticket> = listOf(brand)
        })
        // The TOP placement finds the campaign's gate 9 and returns the hidden-gate ticket whose
        // proposal uses that gate.
        assertEquals(brand, engine.getBrandTicketForPlacement(sign, BrandTicketPlacement.TOP))
        // No campaign is set for MIDDLE, so there is no brand ticket.
        assertNull(engine.getBrandTicketForPlacement(sign, BrandTicketPlacement.MIDDLE))
    }

    @Test
    fun `starter stores and the search's A-B flags`() = runBlocking {
        val reopen = ReopenResultsRepositoryImpl()
        reopen.put("A", "B")
        // observe emits the value stored under the key.
        assertEquals("B", reopen.observe("A").first())
        val foreground = CurrentForegroundSearchSignRepositoryImpl()
        // The sign is stored per owner, and the owner can be found again from the sign. Nothing is
        // stored for RESULTS.
        foreground.set("S", ForegroundSearchOwner.EXPLORE)
        assertEquals("S", foreground.get(ForegroundSearchOwner.EXPLORE))
        assertEquals(ForegroundSearchOwner.EXPLORE, foreground.getOwner("S"))
        assertNull(foreground.get(ForegroundSearchOwner.RESULTS))
        // Only this constructor's side effect matters here: it sets the global A/B flags read on
        // the next lines.
        SearchEngineDependencies(app, AppBuildInfo(), abTests(SearchV3.SearchEngineV3State.OFF, brandFromSearch = true), app.remoteConfigRepository, app.appPreferences)
        assertFalse(SearchABTestConfig.isV3Enabled)
        assertTrue(SearchABTestConfig.isBrandTicketFromSearchEnabled)
    }

    @Test
    fun `the banner setup of the user's market, else a network banner at the top and one at the bottom`() {
        // Builds the banner use case from a fixed user region and a fixed map from region to setup
        // string, then runs it.
        fun config(region: String, list: Map<String, String>) = GetBannerConfigurationUseCaseImpl(
            GetBannerConfigurationListUseCase { list },
            object : UserRegionRepository {
                override fun get() = CountryIso(region)
                override val isSuccessfulRegionSet = true
            },
        )()
        // The user's region "de" is in the map, so its BRAND setup is used and the other entry is
        // ignored.
        assertEquals(BannerConfig("de", TopPlacementType.BRAND, false), config("de", mapOf("de" to "BRAND", "us" to "NETWORK,bottom")))
        // For a region missing from the map, or for an empty map, the fallback applies: a network
        // banner at the top with the bottom flag set.
        assertEquals(BannerConfig("", TopPlacementType.NETWORK, true), config("fr", mapOf("de" to "BRAND")))
        assertEquals(BannerConfig("", TopPlacementType.NETWORK, true), config("fr", emptyMap()))
    }

    @Test
    fun `direct tickets are scheduled by carrier, cheapest first, with the cheapest connecting ticket aside`() {
        // Three direct tickets: two on XA at 300 and 320, and one on XC at 200.
        val xa = ticket("xa", segment(flight("A-B@2030-05-01T10:00/12:00", carrier = "XA")), proposals = listOf(proposal(300.0)))
        val xaLate = ticket("xaLate", segment(flight("A-B@2030-05-01T08:00/10:00", carrier = "XA")), proposals = listOf(proposal(320.0)))
        val xc = ticket("xc", segment(flight("A-B@2030-05-01T09:00/11:00", carrier = "XC")), proposals = listOf(proposal(200.0)))
        // twoStops costs 100 and has one transfer on its first segment and two on its second.
        val twoStops = ticket("stops",
            segment(flight("A-C@2030-05-01T06:00/07:00"), flight("C-B@2030-05-01T08:00/09:00")),
            segment(flight("B-C@2030-05-03T06:00/07:00"), flight("C-D@2030-05-03T08:00/09:00"), flight("D-A@2030-05-03T10:00/11:00")),
            proposals = listOf(proposal(100.0)))
        // Passes everything to the proxy-backed empty result and supplies only the tickets.
        val result = object : SearchResult by emptyResult() {
            override val tickets = listOf(xa, xaLate, xc, twoStops)
        }
        val grouping = GetDirectTicketsGroupingUseCase()(result, SearchType.ONE_WAY, includeTransfers = true)
        // Carriers are ordered by their cheapest ticket, so XC at 200 comes before XA at 300.
        assertEquals(listOf("XC", "XA"), grouping.scheduleItems.map { it.carrier.code.origin })
        // Within XA, tickets are ordered by departure: xaLate at 08:00 comes before xa at 10:00,
        // even though xa is cheaper.
        assertEquals(listOf("xaLate", "xa"), grouping.scheduleItems[1].directTickets.map { it.ticketSign })
        // The connecting ticket at 100, cheaper than every direct one, becomes the exception item.
        val exception = grouping.exceptionItem as DirectTicketsGrouping.ExceptionItem.TransferExceptionItem
        // Its segments have one and two transfers, and the item reports 2.
        assertEquals(2, exception.transferCount)
        // A one-way search gives no return date.
        assertNull(exception.returnDate)
        // With no connecting tickets there is no exception item.
        assertNull(GetDirectTicketsGroupingUseCase()(object : SearchResult by result {
            override val tickets = listOf(xa, xc)
        }, SearchType.ONE_WAY, includeTransfers = true).exceptionItem)
    }

    /**
     * A dynamic proxy that answers getId with a fixed id and returns null for every other method.
     * Any object that delegates to it must therefore override each member the code under test
     * reads.
     */
    private fun emptyResult(): SearchResult = java.lang.reflect.Proxy.newProxyInstance(
        SearchResult::class.java.classLoader, arrayOf(SearchResult::class.java),
    ) { _, method, _ -> if (method.name == "getId") cyvatix.context.flights.general.shared.engine.model.result.SearchResultId("r") else null } as SearchResult
}
