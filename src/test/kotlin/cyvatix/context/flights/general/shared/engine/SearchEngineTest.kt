/*
 * Drives whole searches end to end under Robolectric, with stub servers started before each test,
 * and checks what the engine reports. Each test starts a search and gets back a sign string, then
 * asks the engine by that sign for status, raw result, filtered result and errors. Searching runs
 * asynchronously, so checks go through assertSoon, which retries and idles the main looper between
 * tries so that work posted there can run. The second test also builds its own
 * SearchEngineDependencies, so it does not share the global engine.
 */
package cyvatix.context.flights.general.shared.engine

import android.app.ActivityManager
import android.app.NotificationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.ixdelia.utils.AppBuildInfo
import com.quaberen.travel.app.App
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.shared.statistics.Feature
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.SearchFormStubServers
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class SearchEngineTest {

    /**
     * A getter, not a stored value, so each use calls SearchEngineDependencies.get() again and
     * sees whatever instance is current while the test body runs.
     */
    private val engine get() = SearchEngineDependencies.get()

    /**
     * Runs before every test, so both stub servers are up before any search is issued.
     */
    @Before
    fun startServers() {
        SearchFormStubServers.start()
        SearchStubServer.start()
    }

    @Test
    fun `the search form's Search runs the search on the server into a merged, badged, sorted result`() {
        val sign = search("MOW", "PAR", LocalDate.of(2030, 5, 1), LocalDate.of(2030, 5, 8))
        // The status must reach finished first, because the !! on getSearchResultOrNull below
        // would throw if no result is there yet.
        assertSoon(true) { engine.observeSearchStatus(sign).blockingFirst().isFinished() }

        val result = engine.getSearchResultOrNull(sign)!!
        // The meta keeps the start and each poll, in order.
        val requests = engine.observeSearchStatus(sign).blockingFirst().meta.requestsMeta.map { it.url.path }
        // The first recorded request must be the start call, and every later one a results poll.
        assertEquals(listOf("/v3/search/start"), requests.take(1))
        // size > 1 proves that at least one poll followed the start, and passing the list as the
        // message shows the paths seen if the check fails.
        assertTrue(requests.toString(), requests.size > 1 && requests.drop(1).all { it == "/v3/search/results" })
        // single also asserts that exactly one ticket in the result is direct.
        val direct = result.tickets.single { it.isDirect }
        assertEquals(listOf("20", "21"), direct.allFlights.map { it.number })
        assertEquals(Duration.ofHours(8), direct.duration)
        assertEquals(GateId("1"), direct.proposals.main.gateId)
        assertEquals(GateId("2"), direct.proposals.baggage!!.gateId)
        assertTrue(result.tickets.any { ticket -> ticket.allTransfers.any { it.origin.code.code == "IST" } })
        assertTrue(Badge.Client.MorningEveningWay in direct.badges)
        // The filtered result is expected to hold every ticket of the raw result, ordered by score
        // with the highest first.
        assertEquals(result.tickets.sortedByDescending { it.score }, engine.getFilteredSearchResult(sign).tickets)
        // Currency rates arrive asynchronously, so they are polled until the map equals these
        // lowercase-keyed rates.
        assertSoon(mapOf("usd" to 1.0, "eur" to 0.92, "rub" to 90.0)) { engine.currencyRatesRepository.currencyRates }
        val app = RuntimeEnvironment.getApplication()
        // The process list is left as Robolectric sets it up, unlike in the background test, and a
        // finished search here must post no notification.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun `a search that the server refuses, or that can not reach it, ends with its error`() {
        // Origin and destination are the same, a search the server is expected to refuse.
        val sign = search("MOW", "MOW", LocalDate.of(2030, 5, 1), null)
        assertSoon(true) { engine.observeSearchStatus(sign).blockingFirst() is SearchStatus.Error }
        val refused = engine.observeSearchStatus(sign).blockingFirst() as SearchStatus.Error
        val error = refused.error
        assertTrue(error is SearchError.ServerError.InvalidSearchParamsError)
        // Exactly one request is recorded, and it was answered with 400, so no poll follows a
        // refusal.
        assertEquals(listOf(400), refused.meta.requestsMeta.map { it.responseCode })
        // The same error object must also reach the global error handler, which happens
        // asynchronously.
        assertSoon(error) { engine.searchGlobalErrorHandler.getLastError()?.error }

        val app = RuntimeEnvironment.getApplication() as App
        // A separate dependency graph whose server URL points at port 9 on the loopback address
        // instead of the stub server, so the search is expected to fail to connect.
        val offline = SearchEngineDependencies(app, AppBuildInfo(searchServerUrl = "http://127.0.0.1:9/"), app.abTestRepository,
            app.remoteConfigRepository, app.appPreferences)
        // Started on offline directly, not through the search form, so the search runs on this
        // instance and not the global one.
        val unreachable = offline.startSearchUseCase(params("MOW", "PAR", LocalDate.of(2030, 5, 1), null), SearchSource(feature = Feature.SearchForm))
        // The as? cast gives null while the status is not an Error yet, so the loop keeps polling
        // instead of failing on a cast.
        assertSoon(true) { (offline.observeSearchStatus(unreachable).blockingFirst() as? SearchStatus.Error)?.error is SearchError.ConnectionError }
    }

    @Test
    fun `a search finished in the background shows a notification, which its recycling takes away`() {
        val app = RuntimeEnvironment.getApplication() as App
        // With an empty process list the app does not appear to be running in the foreground,
        // which is the case where a finished search posts a notification.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val sign = search("LED", "IST", LocalDate.of(2030, 6, 1), null)
        assertSoon(1) { notifications.allNotifications.size }
        val notification = notifications.allNotifications.single()
        assertEquals("Tickets search finished", shadowOf(notification).contentTitle)
        // The id of the posted notification is kept in preferences; a non-zero value means one is
        // recorded.
        assertTrue(app.appPreferences.searchFinishedNotificationId.value != 0)

        // Recycling the search must both cancel its notification and reset the stored id to 0,
        // which the next two checks assert.
        engine.recycleSearch(sign)
        assertEquals(0, notifications.allNotifications.size)
        assertEquals(0, app.appPreferences.searchFinishedNotificationId.value)
    }

    private fun search(origin: String, destination: String, date: LocalDate, back: LocalDate?): String =
        SearchFormGlobalDependencies.get().startSearchUseCase(params(origin, destination, date, back), SearchSource(feature = Feature.SearchForm))

    /**
     * A return date adds a second segment from destination back to origin; with null the search is
     * one way.
     */
    private fun params(origin: String, destination: String, date: LocalDate, back: LocalDate?) = SearchParams(
        listOfNotNull(Segment(origin, destination, date), back?.let { Segment(destination, origin, it) }),
        Passengers(1, 0, 0),
        TripClass.ECONOMY,
    )

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time. The final
     * assertEquals reads actual once more, so a timeout fails showing the last value, and a value
     * that arrives after about 300 ms takes roughly 15 passes.
     */
    private fun <T> assertSoon(expected: T, actual: () -> T) {
        val deadline = System.currentTimeMillis() + 10000
        while (actual() != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(expected, actual())
    }
}
