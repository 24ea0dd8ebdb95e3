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

    private fun search(origin: String, destination: String): String =
        SearchFormGlobalDependencies.get().startSearchUseCase(
            SearchParams(listOf(Segment(origin, destination, LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY),
            SearchSource(feature = Feature.SearchForm),
        )

    private fun awaitStatus(sign: String, done: (SearchStatus) -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(SearchEngineDependencies.get().observeSearchStatus(sign).blockingFirst()) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)
    }

    private fun sent(system: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith(system) }

    @Test
    fun `a search from the form sends its started event, a refused one its failed event`() {
        val sign = search("MOW", "LED")
        awaitStatus(sign) { it.isFinished() }
        val started = sent("Firebase").single { "search_started" in it }
        assertTrue(started, "device_search_id=$sign" in started)
        assertTrue(started, "trip_type=oneway" in started && "currency=USD" in started && "source=.search_form" in started)
        assertTrue(sent("IxreNia").isNotEmpty())

        val refused = search("MOW", "MOW")
        awaitStatus(refused) { it is SearchStatus.Error }
        val failed = sent("Firebase").single { "search_failed" in it }
        assertTrue(failed, "device_search_id=$refused" in failed && "error_info=server" in failed)
    }

    @Test
    fun `events carry the search's ids, which the event's own params may replace`() {
        val common = SearchCommonParamsProvider().apply { setSearchId("s1", "42") }
        SearchStatistics(app.statisticsTracker, common).trackEvent(TicketSharingStartedEvent("s1", "t1", "ticket", false))
        val line = sent("Snowplow").single { "ticket_sharing" in it }
        assertTrue(line, "device_search_id=s1" in line && "search_id=42" in line && "ticket_signature=t1" in line)
    }

    @Test
    fun `the layover event names its tag and source as the server does, top productivities give the gate id as a string`() {
        app.searchStatistics.trackEvent(LayoverInfoShowedEvent("s2", null, TransferTag.Overnight, LayoverInfoSource.TICKET))
        val line = sent("Snowplow").single { "layover_tag" in it }
        assertTrue(line, "layover_tag=overnight" in line && "source=ticket" in line && "ticket_signature=}" in line)
        assertEquals(
            """[{"gate_id":"20","main":true}]""",
            Json.encodeToString(listOf(TopProductivity(GateId("20"), main = true))),
        )
    }

    @Test
    fun `without search params the IxreNia start is logged as critical, naming the sign`() {
        val lines = mutableListOf<String>()
        LoggerApi.init(object : Logger() {
            override fun log(tag: KClass<*>, level: Level, message: String, throwable: Throwable?) {
                if (level == Level.CRITICAL) lines += message
            }
        })
        val observer = StatisticsSearchScopeObserver(
            SearchEngineDependencies.get().searchRepository, app.searchStatistics, app.appPreferences, app.trackSearchStartedIxreNiaEvent,
        )
        runBlocking { observer.trackSearchStartedIxreNia(null, "s7") }
        assertEquals(listOf("Error with tracking ixrenia on search s7"), lines)
    }
}
