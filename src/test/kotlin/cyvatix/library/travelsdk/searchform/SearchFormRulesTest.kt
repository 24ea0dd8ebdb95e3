/*
 * Checks the search form's rules against its global dependencies and stub servers. It covers
 * calendar price banding and date selection, month-based min-price caching, trip duration and city
 * merging for the country selector, history row rendering, empty-view button events, and the
 * progress window's settings. Dates are built with the server-format parser. Dependencies are read
 * from SearchFormGlobalDependencies on each access, so every helper works on the same shared
 * repositories.
 */
package cyvatix.library.travelsdk.searchform


import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import com.squareup.otto.Subscribe
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.travelsdk.searchform.domain.params.Passengers
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel
import cyvatix.library.travelsdk.searchform.events.EmptyViewButtonClickedEvent
import cyvatix.library.travelsdk.searchform.feature.airportselector.view.ProgressDialogWindow
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModelItem
import cyvatix.library.travelsdk.searchform.feature.history.view.HistoryItemView
import cyvatix.library.travelsdk.searchform.ui.EmptyView
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ixdelia.utils.AppBuildInfo
import cyvatix.library.formatter.date.legacy.DateUtils
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.domain.params.Segment
import cyvatix.library.travelsdk.searchform.feature.calendar.interactor.CalendarPickerInteractor
import cyvatix.library.travelsdk.searchform.feature.calendar.objects.CalendarPricesModel
import cyvatix.library.travelsdk.searchform.feature.countryselector.CountrySelectorInteractor
import cyvatix.library.travelsdk.searchform.feature.countryselector.model.CountryItem
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.CountrySelectorRepository
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.MinPricesService
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.`object`.DatePrice
import cyvatix.library.travelsdk.searchform.feature.countryselector.CountrySelectorAdapterComposer
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.SearchFormStubServers

@RunWith(RobolectricTestRunner::class)
class SearchFormRulesTest {

    /**
     * A getter, so each use reads the current global dependencies.
     */
    private val dependencies get() = SearchFormGlobalDependencies.get()
    private fun date(text: String) = DateUtils.getDateFromServerFormat(text)

    @Test
    fun `calendar prices are coloured by a band around the average and dates keep their order`() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("calendar", 0)
        val first = calendar(preferences)
        // The FAQ shows once: a second interactor on the same preferences no longer shows it.
        assertTrue(first.needToShowFaq(true))
        assertFalse(calendar(preferences).needToShowFaq(true))

        // (100 + 101) / 2 = 100.5 gives 100, so the fraction is dropped.
        assertEquals(100, first.calculateAveragePrice(listOf(price("2030-03-01", 100f), price("2030-03-02", 101f))))
        // The band is 7% for averages up to 10000, 5% above that, and 1% from 40001.
        assertEquals(0.07f, first.getPriceEqualsDeltaByAveragePrice(10000))
        assertEquals(0.05f, first.getPriceEqualsDeltaByAveragePrice(10001))
        assertEquals(0.01f, first.getPriceEqualsDeltaByAveragePrice(40001))
        // The sum is 60000 over 4 days, so the average is 15000. The 5% band is 14250..15750.
        // 14249 and 14001 fall below, 15750 counts as equal, and 16000 is above.
        val prices = listOf(price("2030-03-01", 14249f), price("2030-03-02", 15750f), price("2030-03-03", 16000f), price("2030-03-04", 14001f))
        val model = first.putToCalendarModel(CalendarPricesModel(), prices, date("2030-03-01"), 0)
        // Results are keyed by month and year, with March 2030 as 2 to 2030.
        assertEquals(15000, model.averagePrices[2 to 2030])
        assertEquals(listOf(date("2030-03-01"), date("2030-03-04")), model.datesBelowAveragePrice[2 to 2030])
        assertEquals(listOf(date("2030-03-02")), model.datesEqualsAveragePrice[2 to 2030])
        assertEquals(listOf(date("2030-03-03")), model.datesAboveAveragePrice[2 to 2030])

        first.setSelectedDates(listOf("2030-03-05", "2030-03-08"))
        // A start after the end of 03-05..03-08 pulls the end to the same day.
        first.setDate(0, date("2030-03-10"))
        assertEquals(listOf(date("2030-03-10"), date("2030-03-10")), first.selectedDates)
        // Index 5 is past the list, so the date is appended at index 2.
        first.setDate(5, date("2030-03-12"))
        assertEquals(date("2030-03-12"), first.selectedDates[2])
        // A start in 2099 is not taken: the first calendar date stays earlier.
        first.setFirstCalendarDate("2099-01-01")
        assertTrue(first.getFirstCalendarDate().before(date("2099-01-01")))
    }

    @Test
    fun `min prices come by month from the server and are then cached, country cities merge with server ones first`() {
        SearchFormStubServers.start()
        val repository = dependencies.minPricesRepository
        // The cache is cleared so the first request below must reach the stub server.
        repository.clear()
        assertEquals(38, repository.getMonthUniqueIndex(2, 2003))
        // Asking for 17 Feb returns the whole month: 28 days from 1 Feb.
        val prices = repository.getDepartPricesForMonth("MOW", "PAR", true, date("2030-02-17"), null).blockingGet()
        assertEquals(28, prices.size)
        assertEquals(date("2030-02-01"), prices.first().departDate)
        // Another route and day in the same month returns the very same list object from the
        // cache.
        assertSame(prices, repository.getDepartPricesForMonth("LED", "ROM", false, date("2030-02-03"), null).blockingGet())

        val service = MinPricesService(AppBuildInfo().minPricesServerUrl)
        val countries = CountrySelectorRepository(service)
        // One segment gives 0. Two give the days from the first to the second departure: 1 to 10
        // May is 9.
        assertEquals(0, countries.getTripDuration(listOf(Segment("MOW", "PAR", "2030-05-01"))))
        assertEquals(9, countries.getTripDuration(listOf(Segment("MOW", "PAR", "2030-05-01"), Segment("PAR", "MOW", "2030-05-10"))))
        val interactor = CountrySelectorInteractor(countries, dependencies.placesRepository, CountrySelectorAdapterComposer(), dependencies.searchParamsStorage)
        // Server cities come first and duplicates are dropped. lastServerItemIndex, 2, points at
        // C, the last server city.
        val merged = interactor.mergeServerAndLocalCities(items("A", "B", "C"), items("B", "D"))
        assertEquals(listOf("A", "B", "C", "D"), merged.items.map { it.iata })
        assertEquals(2, merged.lastServerItemIndex)
    }

    @Test
    fun `history rows show business, prices for all travellers and grey outdated searches, empty views and the progress window follow their settings`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val row = LayoutInflater.from(activity).inflate(R.layout.history_item_view, null) as HistoryItemView
        row.priceUtil = (activity.application as TravelApp).priceUtil
        row.appPreferences = (activity.application as TravelApp).appPreferences
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        val item = HistoryViewModelItem(
            listOf("Moscow", "Rome", "Paris"), listOf("2024-05-01", "2024-05-03", "2024-05-10"), "c", Passengers(2), 1500,
            isOutdated = false, isComplex = true, type = 1, search = SimpleSearchFormViewModel(),
        )
        row.setData(item)
        // A complex route shows its first and last places and dates with an ellipsis. Class "c"
        // reads Business. The price covers both travellers: 2 × 1500 = 3,000.
        assertEquals(listOf("Moscow … Paris", "01 May … 10 May", "Business", "from 3,000 USD"),
            listOf(text(R.id.directions), text(R.id.dates), text(R.id.tripClassView), text(R.id.priceTextView)))
        // A simple, outdated search uses a dash, greys out its directions and hides price and
        // class.
        row.setData(item.copy(places = listOf("Moscow", "Paris"), tripClass = "Y", isOutdated = true, isComplex = false))
        assertEquals("01 May — 10 May", text(R.id.dates))
        assertFalse(row.findViewById<TextView>(R.id.directions).isEnabled)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.priceTextView, R.id.tripClassView).map { row.findViewById<View>(it).visibility })

        val empty = EmptyView(activity, null).apply { eventBus = BusProvider.getInstance() }
        val clicked = mutableListOf<String?>()
        val subscriber = object {
            @Subscribe
            fun on(event: EmptyViewButtonClickedEvent) { clicked += event.iata }
        }
        BusProvider.getInstance().register(subscriber)
        fun click(type: Int) {
            empty.setType(type)
            empty.button.performClick()
            // The real-time wait comes before the looper time, since idling the looper does not
            // advance the wall clock.
            Thread.sleep(510)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        click(1)
        assertEquals(listOf("No favourites", "Flights you save appear here", "Start a search"),
            listOf(empty.tvTitle, empty.tvContent, empty.button).map { it.text.toString() })
        click(3)
        click(4)
        click(5)
        BusProvider.getInstance().unregister(subscriber)
        // Of the four clicks, two post an event, and neither carries an iata.
        assertEquals(listOf(null, null), clicked)

        // The static flag is switched off only for this show and restored after, so other tests
        // see the default.
        ProgressDialogWindow.showActivityIndicator = false
        val progress = ProgressDialogWindow().apply { arguments = bundleOf("arg_message" to "Wait") }
        progress.show(activity.supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()
        ProgressDialogWindow.showActivityIndicator = true
        // The message comes from the "arg_message" argument. The hidden indicator stays INVISIBLE,
        // and the window can't be canceled.
        assertEquals("Wait", progress.tvMessage.text.toString())
        assertEquals(View.INVISIBLE, progress.activityIndicator.visibility)
        assertFalse(progress.isCancelable)
    }

    /**
     * Builds a CalendarPickerInteractor over the shared dependencies with the given preferences.
     * Two interactors on the same preferences share the stored FAQ flag.
     */
    private fun calendar(preferences: android.content.SharedPreferences) = CalendarPickerInteractor(
        preferences, dependencies.minPricesRepository, dependencies.searchParamsStorage, dependencies.placesRepository, AppBuildInfo(),
    )

    /**
     * A DatePrice for a server-format day, with null as its second value.
     */
    private fun price(day: String, value: Float) = DatePrice(date(day), null, value)

    /**
     * One CountryItem per code, with the code as both of its first two values.
     */
    private fun items(vararg codes: String) = codes.map { CountryItem(it, it, null) }
}
