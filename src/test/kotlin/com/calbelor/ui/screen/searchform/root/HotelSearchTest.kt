package com.calbelor.ui.screen.searchform.root

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.sdk.SearchPreferences
import com.calbelor.sdk.model.params.DestinationType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import servers.HotelsStubServer

@RunWith(RobolectricTestRunner::class)
class HotelSearchTest {

    @Test
    fun `Search on the Hotels tab finds the hotels near the device with their best prices, sorts and filters them, and keeps the search`() {
        HotelsStubServer.start()
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            activity.tabs.indexOfFirst { it.fragmentTag == "Hotels" }
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_form_search).performClick()
        val texts = waitFor(activity.window.decorView) { "4 hotels" in it.joinToString() && "Searching" !in it.joinToString() }

        // The device stand-in stands at the Eiffel tower: Paris's hotels within 10 km, the sold-out
        // one known for 2 adults.
        assertTrue(texts.any { it.startsWith("Hôtel du Louvre") && "from $" in it && "Booking" in it })
        assertTrue(texts.any { it.startsWith("Gare du Nord Inn") && it.endsWith("Sold out") })

        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_results_hide_sold_out).performClick()
        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_results_sort_price).performClick()
        val cheapestFirst = waitFor(activity.window.decorView) { texts -> texts.none { it.startsWith("Gare du Nord") } }
            .filter { "★" in it }.map { it.substringBefore(" ·") }
        assertEquals(listOf("Marais Hostel", "Eiffel Apartments", "Hôtel du Louvre"), cheapestFirst)
        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_results_sort_distance).performClick()
        val nearestFirst = waitFor(activity.window.decorView) { texts -> texts.first { "★" in it }.startsWith("Eiffel") }
            .filter { "★" in it }.map { it.substringBefore(" ·") }
        assertEquals(listOf("Eiffel Apartments", "Hôtel du Louvre", "Marais Hostel"), nearestFirst)
        // The next search starts with the filters and sort last set.
        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_form_search).performClick()
        waitFor(activity.window.decorView) { "Searching" in it.joinToString() }
        val again = waitFor(activity.window.decorView) { "Searching" !in it.joinToString() }.filter { "★" in it }.map { it.substringBefore(" ·") }
        assertEquals(nearestFirst, again)
        val saved = (RuntimeEnvironment.getApplication() as TravelApp).dependenciesProvider.find<SearchPreferences>()
            .lastSearchSearchParams.value!!
        assertEquals(DestinationType.USER_LOCATION, saved.destinationData.type)
        assertEquals(3, saved.calendarData.nightsCount)
        // The search's analytics.
        val sent = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Firebase: event hotels_") }
        assertTrue(sent.any { it.startsWith("Firebase: event hotels_request") && "Search Type=user_location" in it })
        assertTrue(sent.any { it.startsWith("Firebase: event hotels_results") && "Results Items=4" in it && "Results Soldout=1" in it })
    }

    private fun waitFor(root: View, done: (List<String>) -> Boolean): List<String> {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val texts = texts(root)
            if (done(texts)) return texts
            Thread.sleep(100)
        }
        error("Not shown: ${texts(root)}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
