package cyvatix.library.travelsdk.searchform

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.feature.airportselector.view.AirportPickerDialog
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import servers.SearchFormStubServers

@RunWith(RobolectricTestRunner::class)
class SearchFormTest {

    @Before
    fun startServers() = SearchFormStubServers.start()

    @Test
    fun `the Flights tab's form picks places from the places server, a date, and starts the search`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val search = activity.findViewById<TextView>(R.id.searchButton)

        search.performClick()
        assertSoon("Choose where you fly from") { ShadowToast.getTextOfLatestToast() }

        pick(activity, R.id.originView, "Mos", "Moscow (MOW)")
        pick(activity, R.id.destinationView, "Par", "Paris (PAR)")
        BusProvider.getInstance().post(CalendarPickerDateSelectedEvent("simple_search_request_code", "2030-05-01", CalendarPickerDateSelectedEvent.DEPART))
        BusProvider.getInstance().post(CalendarPickerDateSelectedEvent("other_form", "2030-06-01", CalendarPickerDateSelectedEvent.DEPART))
        assertSoon("2030-05-01") { activity.findViewById<TextView>(R.id.departDateView).text.toString() }

        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, false))
        search.performClick()
        assertSoon("No internet connection") { ShadowToast.getTextOfLatestToast() }
        val started = SearchFormGlobalDependencies.get().startSearchUseCase.startedSearches
        assertTrue(started.isEmpty())

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true))
        search.performClick()
        assertSoon(1) { started.size }
        val (params, _) = started.values.single()
        assertEquals("MOW", params.segments.single().origin)
        assertEquals("PAR", params.segments.single().destination)
        assertEquals(LocalDate.of(2030, 5, 1), params.segments.single().date)
        assertEquals(TripClass.ECONOMY, params.tripClass)
    }

    /** Opens the picker from [field], types [text], waits for the server and taps [row]. */
    private fun pick(activity: TravelAppActivity, field: Int, text: String, row: String) {
        activity.findViewById<TextView>(field).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(AirportPickerDialog.TAG) as AirportPickerDialog
        val root = dialog.requireView() as LinearLayout
        root.findViewById<EditText>(R.id.airportSearchField).setText(text)
        val list = (root.getChildAt(1) as ScrollView).getChildAt(0) as LinearLayout
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        assertSoon(true) { rows().any { it.text == row } }
        rows().first { it.text == row }.performClick()
        assertSoon(row) { activity.findViewById<TextView>(field).text.toString() }
    }

    /** Lets io work finish and the main thread take its results until [actual] gives [expected]. */
    private fun <T> assertSoon(expected: T, actual: () -> T) {
        val deadline = System.currentTimeMillis() + 5000
        while (actual() != expected && System.currentTimeMillis() < deadline) idle()
        assertEquals(expected, actual())
    }

    private fun idle() {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
