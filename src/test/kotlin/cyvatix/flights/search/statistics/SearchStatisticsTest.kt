package cyvatix.flights.search.statistics

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.SearchError
import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.SearchMeta
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider
import cyvatix.search.shared.logger.Logger
import cyvatix.search.shared.logger.LoggerApi
import cyvatix.shared.statistics.Feature
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.ZonedDateTime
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

@RunWith(RobolectricTestRunner::class)
class SearchStatisticsTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    private val params = SearchParams(listOf(Segment("MOW", "LED", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY)
    private val meta = SearchMeta(ZonedDateTime.now())
    private val commonParams = SearchCommonParamsProvider()

    @Before
    fun startServers() = SearchFormStubServers.start()

    /** A search that went through [statuses]; only its params, source and statuses are read. */
    private fun repository(vararg statuses: SearchStatus) = Proxy.newProxyInstance(
        SearchRepository::class.java.classLoader, arrayOf(SearchRepository::class.java),
    ) { _, method, _ ->
        when (method.name) {
            "getParams" -> params
            "getSource" -> SearchSource(feature = Feature.SearchForm)
            "observeStatus" -> Observable.fromArray(*statuses)
            else -> error("not read")
        }
    } as SearchRepository

    private fun observer(repository: SearchRepository) = StatisticsSearchScopeObserver(
        repository, SearchStatistics(app.statisticsTracker, commonParams), app.appPreferences, app.trackSearchStartedIxreNiaEvent,
    )

    private fun sent(system: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith(system) }

    @Test
    fun `a running search sends its started and failed events with its ids`() {
        commonParams.setSearchId("s1", "42")
        observer(repository(SearchStatus.Created(meta), SearchStatus.Started(meta), SearchStatus.Error(meta, SearchError.ConnectionError(Exception()))))
            .onSearchCreated("s1").blockingAwait()

        val firebase = sent("Firebase")
        val started = firebase.single { "search_started" in it }
        assertTrue(started, "device_search_id=s1" in started && "search_id=42" in started)
        assertTrue(started, "trip_type=oneway" in started && "currency=USD" in started && "source=.search_form" in started)
        val failed = firebase.single { "search_failed" in it }
        assertTrue(failed, "error_info=network" in failed)
        assertTrue(sent("IxreNia").isNotEmpty())
    }

    @Test
    fun `without search params the IxreNia start is logged as critical, naming the sign`() {
        val lines = mutableListOf<String>()
        LoggerApi.init(object : Logger() {
            override fun log(tag: KClass<*>, level: Level, message: String, throwable: Throwable?) {
                lines += "$level $message"
            }
        })
        runBlocking { observer(repository()).trackSearchStartedIxreNia(null, "s7") }
        assertEquals(listOf("CRITICAL Error with tracking ixrenia on search s7"), lines)
        assertTrue(sent("IxreNia").isEmpty())
    }
}
