/*
 * Checks the search analytics: the events a real search sends, how common search ids join an
 * event's params, and the serial names of single events. It also checks the critical log when
 * search params are missing, and the params and tracking systems of each SearchEvent type. Real
 * searches run through SearchFormGlobalDependencies against stub servers started before each test.
 * Sent analytics are read back from Robolectric's log under the "Analytics" tag, filtered by the
 * name each line starts with.
 */
package cyvatix.flights.search.statistics

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.RequestId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.flights.search.statistics.event.AdClickedEvent
import cyvatix.flights.search.statistics.event.AdRequestedEvent
import cyvatix.flights.search.statistics.event.AdShowedEvent
import cyvatix.flights.search.statistics.event.BookingRedirectIdAssignedEvent
import cyvatix.flights.search.statistics.event.CashbackInformerShowedEvent
import cyvatix.flights.search.statistics.event.GeneralScreenshotStartedEvent
import cyvatix.flights.search.statistics.event.ProposalShowedEvent
import cyvatix.flights.search.statistics.event.ProposalsRequestedEvent
import cyvatix.flights.search.statistics.event.SearchEvent
import cyvatix.flights.search.statistics.event.SearchFinishedEvent
import cyvatix.flights.search.statistics.event.SearchFirstTicketsArrivedEvent
import cyvatix.flights.search.statistics.event.SearchIdAssignedEvent
import cyvatix.flights.search.statistics.model.AdContext
import cyvatix.flights.search.statistics.model.CashbackSource
import cyvatix.flights.search.statistics.model.ExpectedPrice
import cyvatix.flights.search.statistics.model.PlacementStatistics
import cyvatix.flights.search.statistics.model.TypeStatistics
import cyvatix.flights.search.statistics.source.ScreenshotScreenSource
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import cyvatix.shared.statistics.api.TrackingSystemData.Firebase
import cyvatix.shared.statistics.api.TrackingSystemData.Snowplow
import cyvatix.flights.search.statistics.event.LayoverInfoShowedEvent
import cyvatix.flights.search.statistics.event.TicketSharingStartedEvent
import cyvatix.flights.search.statistics.model.TopProductivity
import cyvatix.flights.search.statistics.source.LayoverInfoSource
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.search.shared.logger.Logger
import cyvatix.search.shared.logger.LoggerApi
import cyvatix.shared.statistics.Feature
import java.time.LocalDate
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import servers.SearchFormStubServers
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class SearchStatisticsTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    @Before
    fun startServers() {
        SearchFormStubServers.start()
        SearchStubServer.start()
    }

    /**
     * Starts a one-way economy search for one adult on a fixed date and returns its sign. The sign
     * is used to watch the search status and to match device_search_id in the logs.
     */
    private fun search(origin: String, destination: String): String =
        SearchFormGlobalDependencies.get().startSearchUseCase(
            SearchParams(listOf(Segment(origin, destination, LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY),
            SearchSource(feature = Feature.SearchForm),
        )

    /**
     * Polls the status every 20 ms until done accepts it or 20 seconds pass; reaching the deadline
     * ends the loop without failing. It then always waits another 200 ms, so lines logged just
     * after the status change are in the log when the caller reads it.
     */
    private fun awaitStatus(sign: String, done: (SearchStatus) -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(SearchEngineDependencies.get().observeSearchStatus(sign).blockingFirst()) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)
    }

    /**
     * Lines are matched by prefix, so "Firebase" and "Snowplow" each select one system's events.
     */
    private fun sent(system: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith(system) }

    @Test
    fun `a search from the form sends its started event, a refused one its failed event`() {
        val sign = search("MOW", "LED")
        awaitStatus(sign) { it.isFinished() }
        // single fails the test if the log holds no started event or more than one.
        val started = sent("Firebase").single { "search_started" in it }
        assertTrue(started, "device_search_id=$sign" in started)
        assertTrue(started, "trip_type=oneway" in started && "currency=USD" in started && "source=.search_form" in started)
        // At least one IxreNia line must have been logged as well.
        assertTrue(sent("IxreNia").isNotEmpty())

        // A route from MOW to MOW is expected to end in an Error status and a search_failed line
        // with error_info=server.
        val refused = search("MOW", "MOW")
        awaitStatus(refused) { it is SearchStatus.Error }
        val failed = sent("Firebase").single { "search_failed" in it }
        assertTrue(failed, "device_search_id=$refused" in failed && "error_info=server" in failed)
    }

    @Test
    fun `events carry the search's ids, which the event's own params may replace`() {
        // Maps search s1 to the server search id 42, so the event for s1 carries both ids beside
        // its own ticket_signature.
        val common = SearchCommonParamsProvider().apply { setSearchId("s1", "42") }
        SearchStatistics(app.statisticsTracker, common).trackEvent(TicketSharingStartedEvent("s1", "t1", "ticket", false))
        val line = sent("Snowplow").single { "ticket_sharing" in it }
        assertTrue(line, "device_search_id=s1" in line && "search_id=42" in line && "ticket_signature=t1" in line)
    }

    @Test
    fun `the layover event names its tag and source as the server does, top productivities give the gate id as a string`() {
        app.searchStatistics.trackEvent(LayoverInfoShowedEvent("s2", null, TransferTag.Overnight, LayoverInfoSource.TICKET))
        val line = sent("Snowplow").single { "layover_tag" in it }
        // The null ticket sign is expected as an empty ticket_signature value right before the
        // closing brace.
        assertTrue(line, "layover_tag=overnight" in line && "source=ticket" in line && "ticket_signature=}" in line)
        assertEquals(
            """[{"gate_id":"20","main":true}]""",
            Json.encodeToString(listOf(TopProductivity(GateId("20"), main = true))),
        )
    }

    @Test
    fun `without search params the IxreNia start is logged as critical, naming the sign`() {
        val lines = mutableListOf<String>()
        // Keeps only CRITICAL messages, so the single expected line proves there was one critical
        // log and nothing else at that level.
        LoggerApi.init(object : Logger() {
            override fun log(tag: KClass<*>, level: Level, message: String, throwable: Throwable?) {
                if (level == Level.CRITICAL) lines += message
            }
        })
        val observer = StatisticsSearchScopeObserver(
            SearchEngineDependencies.get().searchRepository, app.searchStatistics, app.appPreferences, app.trackSearchStartedIxreNiaEvent,
        )
        // Null search params for sign s7 yield exactly that one critical message.
        runBlocking { observer.trackSearchStartedIxreNia(null, "s7") }
        assertEquals(listOf("Error with tracking ixrenia on search s7"), lines)
    }

    @Test
    fun `each search event names itself and fills its params as the servers read them`() {
        // Compares the event's params map exactly and its tracking systems as a set, so the order
        // of systems is ignored.
        fun check(event: SearchEvent, params: Map<String, Any?>, vararg systems: Any) {
            assertEquals(params, event.params)
            assertEquals(systems.toSet(), event.trackingSystemData)
        }
        val banner = AdContext.MediaBannerContext("b.png", "c.html")
        val brand = AdContext.BrandTicketContext("XA", "150", null)
        // Base params shared by the media banner events; a null explore id is sent as an empty
        // string.
        val ad = mapOf("placement" to "results", "type" to "media_banner", "explore_id" to "")
        check(AdRequestedEvent("s", PlacementStatistics.RESULTS, TypeStatistics.MEDIA_BANNER, null), ad, Snowplow("requested", "ad", "placement"))
        check(AdShowedEvent("s", PlacementStatistics.RESULTS, TypeStatistics.MEDIA_BANNER, banner, null),
            ad + ("ad_context" to mapOf("banner_url" to "b.png", "click_url" to "c.html")), Snowplow("showed", "ad", "placement"))
        check(AdClickedEvent("s", PlacementStatistics.TICKET, TypeStatistics.BRAND_TICKET, "c.html", brand, "e1"),
            mapOf("placement" to "ticket", "type" to "brand_ticket", "link" to "c.html", "explore_id" to "e1",
                "ad_context" to mapOf("airline" to "XA", "unified_price" to "150", "banner" to "")), Snowplow("clicked", "ad", "placement"))
        // Here the null arguments leave no key at all, whereas the screenshot event below keeps
        // ticket_signature with a null value.
        check(BookingRedirectIdAssignedEvent("s", "d1", null, "20", null), mapOf("device_click_id" to "d1", "gate_id" to "20"),
            Snowplow("id_assigned", "search", "booking_redirect"))
        check(CashbackInformerShowedEvent("s", CashbackSource.TICKET), mapOf("source" to "ticket"), Snowplow("showed", "search", "cashback_prop"))
        check(GeneralScreenshotStartedEvent("s", null, ScreenshotScreenSource.TICKET), mapOf("screen" to "ticket", "ticket_signature" to null),
            Snowplow("started", "general", "screenshot"))
        check(ProposalsRequestedEvent("s", TicketSign("t1"), RequestId("r1")), mapOf("ticket_signature" to "t1", "request_id" to "r1"),
            Snowplow("requested", "ticket", "drawer_proposal"))
        val usd = Currency("usd")
        val offer = ProposalShowedEvent.SimplifiedOffer(GateId("20"), Price(99.0, usd), null, true, false, false, 3, true, null)
        check(ProposalShowedEvent("s", TicketSign("t1"), RequestId("r1"), offer),
            mapOf("ticket_signature" to "t1", "request_id" to "r1", "gate_id" to "20", "drawer_proposal_price" to 99.0, "curr_key" to usd.origin,
                "is_airline" to true, "is_promo_ota" to false, "is_warning" to false, "total_proposals" to 3, "has_baggage" to true),
            Snowplow("showed", "ticket", "drawer_proposal"))
        // Tags are joined with ", " and an Other tag contributes its own text. The expected price
        // is embedded as a JSON string.
        check(SearchIdAssignedEvent("s", SearchSource(feature = Feature.SearchForm), listOf(SearchTag.DestinationOpened, SearchTag.Other("x")), ExpectedPrice(10.0, "USD")),
            mapOf("source" to "search_form", "search_tags" to "destination_opened, x", "expected_price" to """{"value":10.0,"currency":"USD"}"""),
            Snowplow("id_assigned", "search", "search"))
        val badge = Badge.Server("cheapest", "Cheapest", 1)
        val tickets = listOf(badge, null).mapIndexed { i, b ->
            SearchFirstTicketsArrivedEvent.SimplifiedTicket(TicketSign("t$i"), CarrierIata("X$i"), null, GateId("$i"), Price(100.0 + i, usd), b)
        }
        check(SearchFirstTicketsArrivedEvent("s", tickets, 1),
            mapOf("ticket_signatures" to "t0, t1", "main_airlines" to "X0, X1", "main_gate_ids" to "0, 1", "unified_prices" to "100.0, 101.0",
                "main_badges" to "$badge, ", "arrival_counter" to 1),
            Snowplow("arrived", "search", "first_tickets"))
        // ResultsStatInfo(1, 2, 3, 4, 5) maps to filtered 1, direct 2, total 3, unreliable 4 and
        // uncertain 5, and min_unified_price_baggage stays null. This is the only event here that
        // is also sent to Firebase.
        check(SearchFinishedEvent("s", SearchFinishedEvent.ResultsStatInfo(1, 2, 3, 4, 5), SearchFinishedEvent.TicketInfo(TicketSign("t0"), Price(100.0, usd)), null),
            mapOf("minprice_signature" to "t0", "min_unified_price" to "100.0", "min_unified_price_baggage" to null, "tickets_count" to 3,
                "filtered_tickets_count" to 1, "direct_tickets_count" to 2, "unreliable_tickets_count" to 4, "uncertain_tickets_count" to 5),
            Snowplow("finished", "search", "search"), Firebase("search_finished"))
    }
}
