/*
 * Robolectric tests that drive the search form inside TravelAppActivity against stub servers,
 * which are started before each test. They cover picking places in the airport picker, setting
 * dates through bus events and the calendar, going offline through the ConnectivityManager shadow,
 * the history list with its empty view, calendar price colours and the country selector. The
 * helpers build on one another: tap opens a picker, types into it and taps a matching row, and
 * pick then waits for the field to show that row. Every wait goes through assertSoon, which
 * alternates real sleeps with main-looper time so that both background loads and main-thread posts
 * make progress.
 */
package cyvatix.library.travelsdk.searchform

import android.net.ConnectivityManager
import android.os.Looper
import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.eventbus.BusProvider
import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.explore.search.domain.usecase.GetFavouriteRouteUseCase
import cyvatix.library.travelsdk.searchform.domain.usecase.WhereType
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.ContentState
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.ContentType
import cyvatix.library.travelsdk.searchform.feature.airportselector.view.AirportPickerDialog
import cyvatix.library.travelsdk.searchform.feature.airportselector.view.ProgressDialogWindow
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.calendar.view.CalendarPickerDialog
import cyvatix.library.travelsdk.searchform.feature.countryselector.CountrySelectorDialog
import cyvatix.library.formatter.date.legacy.DateUtils
import cyvatix.library.travelsdk.searchform.ui.EmptyView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import cyvatix.library.travelsdk.searchform.events.EmptyViewButtonClickedEvent
import cyvatix.library.travelsdk.searchform.feature.history.view.HistoryEmptyView
import cyvatix.library.travelsdk.searchform.feature.history.view.HistoryItemView
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import servers.SearchFormStubServers
import servers.SearchStubServer
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies

@RunWith(RobolectricTestRunner::class)
class SearchFormTest {

    /**
     * Runs before every test, so both servers are up before the test body builds its activity.
     */
    @Before
    fun startServers() {
        SearchFormStubServers.start()
        SearchStubServer.start()
    }

    @Test
    fun `the Flights tab's form picks places from the places server, a date, and starts the search`() {
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up straight away.
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val search = activity.findViewById<TextView>(R.id.searchButton)
        val started = mutableListOf<String>()
        // Collects each id the repository reports as created; the list stays empty until a search
        // really starts, which lets the offline click below be shown to start nothing.
        SearchEngineDependencies.get().searchRepository.observeCreated().subscribe { started += it }

        // With no origin chosen, the click gives a toast instead of a search.
        search.performClick()
        assertSoon("Choose where you fly from") { ShadowToast.getTextOfLatestToast() }

        // A city and its airport that the server both finds make one entry: the airport under its city.
        tap(activity, R.id.originView, "LED", "    Pulkovo (LED)")
        // The row is indented under its city, but the field shows the airport's text without the
        // leading spaces.
        assertSoon("Pulkovo (LED)") { activity.findViewById<TextView>(R.id.originView).text.toString() }
        // Picking the city replaces the airport just set as origin.
        pick(activity, R.id.originView, "Mos", "Moscow (MOW)")
        pick(activity, R.id.destinationView, "Par", "Paris (PAR)")
        BusProvider.getInstance().post(CalendarPickerDateSelectedEvent("simple_search_request_code", "2030-05-01", CalendarPickerDateSelectedEvent.DEPART))
        // This event differs from the one above only in its request code; the field must keep the
        // first event's date, so an event for another form is ignored.
        BusProvider.getInstance().post(CalendarPickerDateSelectedEvent("other_form", "2030-06-01", CalendarPickerDateSelectedEvent.DEPART))
        assertSoon("2030-05-01") { activity.findViewById<TextView>(R.id.departDateView).text.toString() }

        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // The arguments are detailed state, network type, subtype, available and connected;
        // connected is false, so the form sees no connection.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, false))
        search.performClick()
        assertSoon("No internet connection") { ShadowToast.getTextOfLatestToast() }
        // Nothing was created, so the connectivity check comes before any search is started.
        assertTrue(started.isEmpty())
        // Offline, the picker keeps the places that it finds on the device above its no-internet footer.
        val types = arrayOf(PlaceAutocompleteItem.TYPE_CITY, PlaceAutocompleteItem.TYPE_AIRPORT)
        // Calls the interactor directly; blockingLast waits for the stream to complete and keeps
        // only its final list.
        val offline = SearchFormGlobalDependencies.get().selectAirportInteractor().loadPlaces("Mos", types, false).blockingLast()
        // Maps each item to its city code or service kind; an item of any other type fails the
        // cast and so fails the test.
        assertEquals(listOf("MOW", "no_internet"), offline.map { (it as? AutocompleteItem.CityItem)?.city?.code ?: (it as AutocompleteItem.ServiceItem).kind })

        // The same network, now connected, lets the next click start the search.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true))
        search.performClick()
        // Waits for exactly one created search; a second one would also fail the single() call
        // below.
        assertSoon(1) { started.size }
        // Looks up the parameters by the id from observeCreated; single() on segments also proves
        // the search is one-way.
        val params = SearchEngineDependencies.get().searchRepository.getParams(started.single())
        assertEquals("MOW", params.segments.single().origin)
        assertEquals("PAR", params.segments.single().destination)
        assertEquals(LocalDate.of(2030, 5, 1), params.segments.single().date)
        // The test never sets a class, so economy is what the form sends when none is chosen.
        assertEquals(TripClass.ECONOMY, params.tripClass)
    }

    @Test
    fun `the pickers start with the picked places, nearby ones and the favourite, and no progress stays`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        // Stores the favourite destination in the "search_form" preferences under the use case's
        // key before either picker opens; commit() writes synchronously.
        activity.getSharedPreferences("search_form", 0).edit().putString(GetFavouriteRouteUseCase.DESTINATION, "LED").commit()
        pick(activity, R.id.originView, "Mos", "Moscow (MOW)")
        pick(activity, R.id.destinationView, "Sai", "Saint Petersburg (LED)")

        activity.findViewById<TextView>(R.id.originView).performClick()
        // Idling the main looper lets the dialog fragment's transaction commit so its view exists.
        shadowOf(Looper.getMainLooper()).idle()
        // The expected order puts the picked destination first, then the picked origin, then the
        // "empty locations" row.
        assertSoon(listOf("Saint Petersburg (LED)", "Moscow (MOW)", "empty locations")) { rows(activity) }
        // Once loading has finished, no progress fragment is left behind.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(AirportPickerDialog.PROGRESS_TAG))
        val loaded = mapOf(ContentType.CLOSEST to ContentState.Loaded, ContentType.HISTORY to ContentState.Loaded, ContentType.FAVOURITE to ContentState.Loaded)
        // The last where-load event pairs ORIGIN with all three content types in the Loaded state.
        assertEquals(WhereType.ORIGIN to loaded, SearchFormGlobalDependencies.get().sendWhereLoadEvent.lastEvent)
        (activity.supportFragmentManager.findFragmentByTag(AirportPickerDialog.TAG) as AirportPickerDialog).dismiss()
        // Dismissing and idling removes the dialog, so the next click opens a fresh picker.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<TextView>(R.id.destinationView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // In the destination picker, the first row carries only the code, unlike the origin row
        // that follows it.
        assertSoon(listOf("LED", "Moscow (MOW)")) { rows(activity) }
    }

    @Test
    fun `the Cyvatix app's destination picker starts with the autocomplete's services above the picked places`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        pick(activity, R.id.destinationView, "Par", "Paris (PAR)")
        // Re-initialises the global dependencies with a different app type after the activity
        // already exists, so only pickers opened from now on see it.
        SearchFormGlobalDependencies.init(activity, AppBuildInfo(appType = BuildInfo.AppType.CYVATIX))

        activity.findViewById<TextView>(R.id.destinationView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The service rows come before the picked place.
        assertSoon(listOf("multi city", "anywhere", "weekends", "hot tickets", "Paris (PAR)")) { rows(activity) }
    }

    @Test
    fun `the Flights tab lists its searches, offers a city while it has none, and removes a search on a long press`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        // These are vars because the same ids are looked up again after the results screen closes.
        var list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        var empty = activity.findViewById<HistoryEmptyView>(R.id.emptyView)
        // With no history, the empty view must be visible.
        assertSoon(View.VISIBLE) { empty.visibility }
        assertEquals("No searches yet", empty.tvTitle.text.toString())
        // The button's code is always one of the view's possible codes.
        assertTrue(empty.historyButtonIata in empty.posibleIatas)
        // The button text is filled in later, so the test waits for the prefix before reading the
        // city from it.
        assertSoon(true) { empty.button.text.startsWith("Fly to ") }
        val city = empty.button.text.removePrefix("Fly to ").toString()
        val content = empty.tvContent.text as Spanned
        // single() requires exactly one coloured span in the content; that span must cover the
        // same city the button names.
        val span = content.getSpans(0, content.length, ForegroundColorSpan::class.java).single()
        assertEquals(city, content.substring(content.getSpanStart(span), content.getSpanEnd(span)))
        val clicked = mutableListOf<String?>()
        // An anonymous subscriber; Otto finds its @Subscribe method by reflection, and it is
        // registered only around the click so it sees just that one event.
        val subscriber = object {
            @Subscribe
            fun on(event: EmptyViewButtonClickedEvent) { clicked += event.iata }
        }
        BusProvider.getInstance().register(subscriber)
        empty.button.performClick()
        BusProvider.getInstance().unregister(subscriber)
        assertEquals(listOf(empty.historyButtonIata), clicked)
        // Besides posting the event, the click fills the destination field as "City (CODE)".
        assertSoon("$city (${empty.historyButtonIata})") { activity.findViewById<TextView>(R.id.destinationView).text.toString() }

        pick(activity, R.id.originView, "Mos", "Moscow (MOW)")
        pick(activity, R.id.destinationView, "Par", "Paris (PAR)")
        BusProvider.getInstance().post(CalendarPickerDateSelectedEvent("simple_search_request_code", "2030-05-01", CalendarPickerDateSelectedEvent.DEPART))
        assertSoon("2030-05-01") { activity.findViewById<TextView>(R.id.departDateView).text.toString() }
        // With origin, destination and date all set, the click starts a search and opens the
        // results screen.
        activity.findViewById<View>(R.id.searchButton).performClick()
        // Search opens the results over the form; back shows the form again, with the search listed.
        assertSoon(true) { activity.findViewById<View>(R.id.results_title) != null }
        activity.onBackPressed()
        assertSoon(true) { activity.findViewById<View>(R.id.results_title) == null }
        // Views are looked up again after going back, instead of reusing the references taken
        // before the results screen.
        list = activity.findViewById(R.id.recyclerView)
        empty = activity.findViewById(R.id.emptyView)
        // The finished search appears as one history row, and the empty view hides.
        assertSoon(1) { list.childCount }
        assertSoon(View.GONE) { empty.visibility }
        val row = list.getChildAt(0) as HistoryItemView
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        // The row shows a one-adult search with one date and a dash in place of a price.
        assertEquals(listOf("Moscow — Paris", "01 May", "1 pax", "—"), listOf(text(R.id.directions), text(R.id.dates), text(R.id.passengers), text(R.id.priceTextView)))
        // No trip-class label is shown for this search.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tripClassView).visibility)

        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, false))
        row.performClick()
        // Offline, tapping a row gives its toast at once, so a plain assertEquals is enough here.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())

        // A long press removes the search; the list empties and the empty view comes back.
        row.performLongClick()
        assertSoon(0) { list.childCount }
        assertSoon(View.VISIBLE) { empty.visibility }
        // The old row reference is pressed again for a search that is already gone, and removal
        // reports its failure in a toast.
        row.performLongClick()
        assertSoon("Could not remove the search from history") { ShadowToast.getTextOfLatestToast() }
    }

    @Test
    fun `the Flights tab's calendar colours days by the month's min prices, keeps the dates in order and offers the FAQ once`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        pick(activity, R.id.originView, "Mos", "Moscow (MOW)")
        pick(activity, R.id.destinationView, "Par", "Paris (PAR)")
        // The first enabled day comes from DateUtils' current-date call, formatted and parsed back
        // into a LocalDate, rather than from the system clock.
        val first = LocalDate.parse(DateUtils.convertDateToString(DateUtils.getCurrentDateInGMTMinus11Timezone(), "yyyy-MM-dd"))
        val month = first.plusMonths(1)
        // day(d) gives the ISO date of day d in the next month, which is also how cells are
        // tagged.
        fun day(d: Int) = month.withDayOfMonth(d).toString()

        var calendar = openCalendar(activity, R.id.departDateView)
        assertTrue(cell(calendar, first.toString()).isEnabled)
        // Every day of the first month before the current one is disabled, and so is the
        // previous-month button.
        assertTrue((1 until first.dayOfMonth).none { cell(calendar, first.withDayOfMonth(it).toString()).isEnabled })
        assertFalse(calendar.findViewById<View>(R.id.calendarPreviousMonth).isEnabled)
        // The first tap on the price pill opens the FAQ dialog.
        calendar.findViewById<View>(R.id.calendarPricePill).performClick()
        val faq = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(faq.isShowing)
        faq.dismiss()
        calendar.findViewById<View>(R.id.calendarNextMonth).performClick()
        // Picks the 5th of the next month as the depart date.
        cell(calendar, day(5)).performClick()
        assertSoon(day(5)) { activity.findViewById<TextView>(R.id.departDateView).text.toString() }

        calendar = openCalendar(activity, R.id.returnDateView)
        // The return calendar disables days before the depart date, so the 4th cannot be chosen.
        assertFalse(cell(calendar, day(4)).isEnabled)
        cell(calendar, day(8)).performClick()
        assertSoon(day(8)) { activity.findViewById<TextView>(R.id.returnDateView).text.toString() }

        calendar = openCalendar(activity, R.id.departDateView)
        fun cached() = SearchFormGlobalDependencies.get().minPricesRepository.getDepartPricesForMonthFromCache(DateUtils.getDateFromServerFormat(day(1)))
        // The month's minimum prices are cached asynchronously after the calendar opens, so the
        // test waits for the cache.
        assertSoon(true) { cached() != null }
        val prices = cached()
        // Integer average, so 9000 and 11000 give 10000; since 10000 ≤ 10000 the band is 700, a
        // price of 9200 is below 9300 and counts as "below", 10500 counts as "equal", and 10800 is
        // above 10700 and counts as "above".
        val average = prices.sumOf { it.price.toInt() } / prices.size
        val band = average * (if (average <= 10000) 0.07f else if (average <= 20000) 0.05f else if (average <= 40000) 0.03f else 0.01f)
        fun colour(price: Float) = when {
            price < average - band -> R.color.calendar_price_below
            price > average + band -> R.color.calendar_price_above
            else -> R.color.calendar_price_equal
        }
        // Only days after the 9th are compared; earlier days are left out of the check. Keys use
        // the same yyyy-MM-dd format as the cell tags.
        val expected = prices.filter { it.departDate!!.after(DateUtils.getDateFromServerFormat(day(9))) }
            .associate { DateUtils.convertDateToString(it.departDate!!, "yyyy-MM-dd") to activity.getColor(colour(it.price)) }
        // A cell whose background is not a ColorDrawable yields null and never matches an expected
        // colour.
        assertSoon(expected) { expected.keys.associateWith { (cell(calendar, it).background as? ColorDrawable)?.color } }
        // Reset so that any newly shown dialog would be the latest; none appears, so the FAQ is
        // offered only once.
        ShadowAlertDialog.reset()
        calendar.findViewById<View>(R.id.calendarPricePill).performClick()
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        // In the depart calendar, picking the 10th is after the current return day (the 8th), so
        // both fields become the 10th and the dates stay in order.
        cell(calendar, day(10)).performClick()
        assertSoon(listOf(day(10), day(10))) { listOf(R.id.departDateView, R.id.returnDateView).map { activity.findViewById<TextView>(it).text.toString() } }

        // The one-way button clears the return date.
        openCalendar(activity, R.id.returnDateView).findViewById<View>(R.id.calendarOneWay).performClick()
        assertSoon("") { activity.findViewById<TextView>(R.id.returnDateView).text.toString() }
    }

    @Test
    fun `a country picked as the destination lists its cities, priced once there is a date, and the chosen city becomes the destination`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        pick(activity, R.id.originView, "Mos", "Moscow (MOW)")
        fun selector() = activity.supportFragmentManager.findFragmentByTag(CountrySelectorDialog.TAG)
        // The selector's rows as TextViews, or an empty list when the dialog is absent.
        fun cities() = selector()?.view?.findViewById<LinearLayout>(R.id.countrySelectorList)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) as TextView } }.orEmpty()

        // Uses tap rather than pick because choosing a country opens the selector instead of
        // filling the field.
        tap(activity, R.id.destinationView, "Fra", "France (FR)")
        // Without a date, the cities are listed by name alone, with no price.
        assertSoon(listOf("Paris", "Nice")) { cities().map { it.text.toString() } }
        (selector() as CountrySelectorDialog).dismiss()

        BusProvider.getInstance().post(CalendarPickerDateSelectedEvent("simple_search_request_code", "2030-05-01", CalendarPickerDateSelectedEvent.DEPART))
        assertSoon("2030-05-01") { activity.findViewById<TextView>(R.id.departDateView).text.toString() }
        tap(activity, R.id.destinationView, "Fra", "France (FR)")
        // Once a depart date is set, every city row reads "name — from number".
        assertSoon(true) { cities().size == 2 && cities().all { it.text.matches(Regex(".+ — from \\d+")) } }
        cities().last().performClick()
        // The chosen city, with its own code, becomes the destination.
        assertSoon("Nice (NCE)") { activity.findViewById<TextView>(R.id.destinationView).text.toString() }

        tap(activity, R.id.destinationView, "Ice", "Iceland (IS)")
        // A country with no cities shows the selector's empty view.
        assertSoon(View.VISIBLE) { selector()?.view?.findViewById<EmptyView>(R.id.countrySelectorEmptyView)?.visibility }
        selector()!!.requireView().findViewById<EmptyView>(R.id.countrySelectorEmptyView).button.performClick()
        // Its button closes the selector and leaves the destination as it was.
        assertSoon(null) { selector() }
        assertEquals("Nice (NCE)", activity.findViewById<TextView>(R.id.destinationView).text.toString())
    }

    /** Opens the calendar from [field] and gives its view. */
    private fun openCalendar(activity: TravelAppActivity, field: Int): View {
        activity.findViewById<View>(field).performClick()
        // The dialog fragment is added asynchronously, so the test waits until its view exists
        // before returning it.
        assertSoon(true) { activity.supportFragmentManager.findFragmentByTag(CalendarPickerDialog.TAG)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(CalendarPickerDialog.TAG)!!.requireView()
    }

    /**
     * Cells are found by a tag equal to the ISO date string; findViewWithTag returns null for a
     * date not on the shown month.
     */
    private fun cell(calendar: View, date: String) = calendar.findViewById<GridLayout>(R.id.calendarDays).findViewWithTag<TextView>(date)

    private fun rows(activity: TravelAppActivity): List<String> {
        val dialog = activity.supportFragmentManager.findFragmentByTag(AirportPickerDialog.TAG) as AirportPickerDialog
        // Relies on the picker's root being a LinearLayout whose second child is a ScrollView
        // holding a LinearLayout of TextView rows; any other layout fails the casts.
        val list = ((dialog.requireView() as LinearLayout).getChildAt(1) as ScrollView).getChildAt(0) as LinearLayout
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /** Opens the picker from [field], types [text], waits for the server and taps [row]. */
    private fun pick(activity: TravelAppActivity, field: Int, text: String, row: String) {
        tap(activity, field, text, row)
        // Unlike tap, pick also waits until the field shows the chosen row's text.
        assertSoon(row) { activity.findViewById<TextView>(field).text.toString() }
    }

    /**
     * Does not wait on the field, so it also serves taps that open another dialog or leave the
     * field unchanged.
     */
    private fun tap(activity: TravelAppActivity, field: Int, text: String, row: String) {
        activity.findViewById<TextView>(field).performClick()
        // Idles so the picker's fragment commits before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(AirportPickerDialog.TAG) as AirportPickerDialog
        val root = dialog.requireView() as LinearLayout
        root.findViewById<EditText>(R.id.airportSearchField).setText(text)
        val list = (root.getChildAt(1) as ScrollView).getChildAt(0) as LinearLayout
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        // Waits for the server results that match the typed text to appear as a row.
        assertSoon(true) { rows().any { it.text == row } }
        rows().first { it.text == row }.performClick()
    }

    /** Lets io work finish and the main thread take its results until [actual] gives [expected]. */
    private fun <T> assertSoon(expected: T, actual: () -> T) {
        // Polling stops after 5 seconds of wall-clock time, which is roughly 250 rounds of idle().
        val deadline = System.currentTimeMillis() + 5000
        while (actual() != expected && System.currentTimeMillis() < deadline) idle()
        // Checks once more after the loop, so a timeout fails with the last actual value.
        assertEquals(expected, actual())
    }

    private fun idle() {
        // The real sleep gives background threads time to run; idleFor then runs main-looper tasks
        // due within the next 20 ms.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
