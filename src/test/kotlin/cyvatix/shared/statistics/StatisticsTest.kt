/*
 * Drives the app's statistics tracker, property tracker and IxreNia helpers, then compares the
 * lines each tracking system writes to the Analytics log tag. Those lines show event and property
 * names and their params. The tests cover routing to each named system, interceptors, a tracker
 * built from an annotated interface, prefixed properties, and the params of IxreNia events. The
 * log is cleared before each test, so each test's assertions see only its own lines.
 */
package cyvatix.shared.statistics

import com.quaberen.travel.sdk.TravelApp
import cyvatix.shared.ixrenia.events.domain.model.FilterType
import cyvatix.shared.ixrenia.events.domain.model.FilterValue
import cyvatix.shared.ixrenia.events.domain.model.FiltersAppliedSource
import cyvatix.shared.ixrenia.events.domain.model.UtmParams
import cyvatix.shared.ixrenia.events.launch.AppLaunchedWithPremiumIxreNiaEvent
import cyvatix.shared.places.City
import cyvatix.shared.places.LocationIata
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsInterceptor
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.TrackingSystemData
import cyvatix.shared.statistics.api.annotations.FirebaseEvent
import cyvatix.shared.statistics.api.annotations.Parameter
import cyvatix.shared.statistics.propertytracker.PropertyUpdateAction.ProfileChanged
import cyvatix.shared.statistics.propertytracker.params.ProfileParams
import kotlinx.coroutines.runBlocking
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import servers.SearchFormStubServers

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    /**
     * Each system logs one line per event or property call under this tag. The tests treat these
     * lines as what was sent.
     */
    private fun sent(): List<String> = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    /**
     * ShadowLog keeps lines between calls, so this clear keeps one test's output out of another's
     * assertions.
     */
    @Before
    fun clear() = ShadowLog.clear()

    /**
     * createCustomTracker turns this interface into a tracker. The annotations give the Firebase
     * event name and the parameter key.
     */
    interface SearchTracker {
        @FirebaseEvent("open")
        fun opened(@Parameter("id") id: Int)
    }

    @Test
    fun `each event reaches each system that names it, through the interceptors`() {
        // The event names both a Firebase and an AppsFlyer event, so one track call produces two
        // lines.
        val event = object : StatisticsEvent(TrackingSystemData.Firebase("search"), TrackingSystemData.AppsFlyer("af_search")) {}
        app.statisticsTracker.addInterceptor(object : StatisticsInterceptor {
            // The interceptor adds a Platform param to every event's map before passing the chain
            // on. The expected lines show it also reaches the custom tracker's event.
            override fun intercept(chain: StatisticsInterceptor.Chain) =
                chain.proceed(chain.events.onEach { it.value[StatisticsParam.Platform] = "android" })
        })
        app.statisticsTracker.trackEvent(event, mapOf(StatisticsParam.CustomParam("q") to 1))
        // Calling opened with 5 becomes the event open with id=5.
        app.createCustomTracker(SearchTracker::class.java).opened(5)

        // For the same event, the AppsFlyer line comes before the Firebase line.
        assertEquals(
            listOf(
                "AppsFlyer: event af_search {q=1, Platform=android}",
                "Firebase: event search {q=1, Platform=android}",
                "Firebase: event open {id=5, Platform=android}",
            ),
            sent(),
        )
    }

    @Test
    fun `properties get the app prefix when asked, and increments are plus or minus one`() {
        // With withAppPrefix set, the property name gets an sdk prefix, as the expected lines
        // show.
        val search = object : StatisticsProperty("search", withAppPrefix = true) {}
        app.statisticsTracker.setProperty(search, 1)
        // A decrement is logged as a property change of -1.
        app.statisticsTracker.incrementProperty(StatisticsProperty.Operation.Decrement(search))
        // The Unauthorized state sends authed=false, and nulls for the auth method and user id.
        app.propertyTracker.track(ProfileChanged.AuthStateChanged(ProfileParams.AuthState.Unauthorized))
        app.propertyTracker.track(ProfileChanged.CurrencyChanged("USD"))

        // Only the Firebase lines are compared, since other systems may log these calls too.
        val firebase = sent().filter { it.startsWith("Firebase") }
        assertEquals(
            listOf(
                "Firebase: properties {sdk search=1}",
                "Firebase: property sdk search -1",
                "Firebase: properties {authed=false, auth_method=null, auth_user_id=null}",
                "Firebase: properties {currency=USD}",
            ),
            firebase,
        )
    }

    @Test
    fun `IxreNia events carry their params as custom params`() {
        // This one call produces three filter_applied events. The first carries the service alone.
        // The second lists the filter types without repeats, so stops appears once. The third
        // pairs each type with its value in lower snake case, joined by a double underscore.
        app.trackFiltersAppliedIxreNiaEvent(
            FiltersAppliedSource.SERP,
            listOf(FilterType.STOPS to FilterValue.Included, FilterType.STOPS to FilterValue.WithoutNightTransfers, FilterType.BAGGAGE to FilterValue.Included),
        )
        // Params are numbered from 0 in order. The market is lower-cased, while the countries and
        // city IATA codes are upper-cased.
        app.trackTicketOpenedIxreNiaEvent("RU", "ru", "tr", City(LocationIata("led")), City(LocationIata("ist")))
        app.trackOpenTicketBookingIxreNiaEvent()
        // The app name is lower-cased, and a true premium flag becomes premium_true.
        app.ixreNiaStatistics.trackEvent(AppLaunchedWithPremiumIxreNiaEvent("Cyvatix", true))

        assertEquals(
            listOf(
                "IxreNia: event filter_applied {0_service=serp}",
                "IxreNia: event filter_applied {0_service=serp, 1_filter_applied=stops, 2_filter_applied=baggage}",
                "IxreNia: event filter_applied {0_service=serp, 1_filter_applied=stops__included, " +
                    "2_filter_applied=stops__without_night_transfers, 3_filter_applied=baggage__included}",
                "IxreNia: event ticket_open {0_market=ru, 1_origin_country=RU, 2_destination_country=TR, 3_origin_city=LED, 4_destination_city=IST}",
                "IxreNia: event booking {}",
                "IxreNia: event launch {0_app=cyvatix, 1_premium_user=premium_true}",
            ),
            sent().filter { it.startsWith("IxreNia") },
        )
        // UtmParams with all four values null is rejected.
        assertThrows(IllegalArgumentException::class.java) { UtmParams(null, null, null, null) }
    }

    @Test
    fun `search started takes a complex search's last destination, and failed lookups are domestic`() = runBlocking {
        // The stub servers start before tracking because the search-started event looks up places.
        // Codes the servers do not know make that lookup fail.
        SearchFormStubServers.start()
        val segment = { from: String, to: String -> Segment(from, to, LocalDate.of(2030, 5, 1)) }
        val passengers = Passengers(1, 0, 0)
        // Two segments make a complex search. The destination comes from the last segment, IST,
        // not the first one, LED.
        app.trackSearchStartedIxreNiaEvent(SearchParams(listOf(segment("MOW", "LED"), segment("LED", "IST")), passengers, TripClass.ECONOMY))
        app.trackSearchStartedIxreNiaEvent(SearchParams(listOf(segment("XXA", "XXB")), passengers, TripClass.BUSINESS))

        // Each call emits two events: a short one with market and trip class, where economy is y
        // and business is c, then a full one.
        assertEquals(
            listOf(
                "IxreNia: event search_started {0_market=us, 1_trip_class=y}",
                "IxreNia: event search_started {0_trip_class=y, 1_market=us, 2_search_type=complex, 3_destination_type=international, " +
                    "4_origin_country=RU, 5_destination_country=TR, 6_origin_iata=MOW, 7_destination_iata=IST}",
                "IxreNia: event search_started {0_market=us, 1_trip_class=c}",
                "IxreNia: event search_started {0_trip_class=c, 1_market=us, 2_search_type=oneway, 3_destination_type=domestic, " +
                    "4_origin_country=, 5_destination_country=, 6_origin_iata=XXA, 7_destination_iata=XXB}",
            ),
            sent().filter { it.startsWith("IxreNia") },
        )
    }
}
