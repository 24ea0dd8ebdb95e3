/*
 * Drives the hotel search end to end in Robolectric and reads the screen only as text. waitFor
 * polls the window's decor view until its predicate accepts the visible strings, then returns
 * those strings. Each step therefore clicks a view by id and waits for the list it expects,
 * instead of reading the screen at once. The first test checks prices, the sold-out row, both sort
 * orders, that sort and filter survive a new search, the saved search params and the analytics
 * logs. The second checks that a changed currency reaches both the request and the prices shown.
 */
package com.calbelor.ui.screen.searchform.root

import android.view.View
import com.calbelor.sdk.SearchPreferences
import com.calbelor.sdk.model.params.DestinationType
import com.calbelor.ui.screen.searchHotels
import com.calbelor.ui.screen.waitFor
import com.quaberen.travel.sdk.TravelApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HotelSearchTest {

    @Test
    fun `Search on the Hotels tab finds the hotels near the device with their best prices, sorts and filters them, and keeps the search`() {
        val activity = searchHotels()
        // A predicate of true returns the first texts the poll yields. The message on the next
        // assertion prints them all, so a missing hotel shows what was on screen instead.
        val texts = waitFor(activity.window.decorView) { true }

        // The device stand-in stands at the Eiffel tower: Paris's hotels within 10 km, the sold-out
        // one known for 2 adults. The US locale shows one night's price of the three.
        assertTrue(texts.joinToString(), texts.any { it.startsWith("Hôtel du Louvre") && "from $310 · Booking" in it })
        assertTrue(texts.any { it.startsWith("Gare du Nord Inn") && it.endsWith("Sold out") })

        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_results_hide_sold_out).performClick()
        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_results_sort_price).performClick()
        // Rows with a star are hotel rows, and cutting at " ·" keeps only the name, so the lists
        // compare names in screen order. The wait ends only once the sold-out row is gone, so the
        // hide filter has been applied before the order is read.
        val cheapestFirst = waitFor(activity.window.decorView) { texts -> texts.none { it.startsWith("Gare du Nord") } }
            .filter { "★" in it }.map { it.substringBefore(" ·") }
        assertEquals(listOf("Marais Hostel", "Eiffel Apartments", "Hôtel du Louvre"), cheapestFirst)
        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_results_sort_distance).performClick()
        // Waiting until the first hotel row starts with Eiffel proves the distance sort has been
        // applied before the order is taken.
        val nearestFirst = waitFor(activity.window.decorView) { texts -> texts.first { "★" in it }.startsWith("Eiffel") }
            .filter { "★" in it }.map { it.substringBefore(" ·") }
        assertEquals(listOf("Eiffel Apartments", "Hôtel du Louvre", "Marais Hostel"), nearestFirst)
        // The next search starts with the filters and sort last set.
        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_form_search).performClick()
        // Waiting for Searching to appear and then vanish makes the list read below come from the
        // new search, not from the one already on screen.
        waitFor(activity.window.decorView) { "Searching" in it.joinToString() }
        val again = waitFor(activity.window.decorView) { "Searching" !in it.joinToString() }.filter { "★" in it }.map { it.substringBefore(" ·") }
        assertEquals(nearestFirst, again)
        // The search params are read back from the app's dependency provider: the last search is
        // expected to be the user-location one over 3 nights.
        val saved = (RuntimeEnvironment.getApplication() as TravelApp).dependenciesProvider.find<SearchPreferences>()
            .lastSearchSearchParams.value!!
        assertEquals(DestinationType.USER_LOCATION, saved.destinationData.type)
        assertEquals(3, saved.calendarData.nightsCount)
        // The search's analytics.
        val sent = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Firebase: event hotels_") }
        assertTrue(sent.any { it.startsWith("Firebase: event hotels_request") && "Search Type=user_location" in it })
        // Four items are the three shown after hiding the sold-out row, plus that row, which is
        // the single sold-out count.
        assertTrue(sent.any { it.startsWith("Firebase: event hotels_results") && "Results Items=4" in it && "Results Soldout=1" in it })
    }

    @Test
    fun `The next search asks for and shows the currency picked in Language and region`() {
        val activity = searchHotels()
        val app = RuntimeEnvironment.getApplication() as TravelApp
        // The preference is set in lower case, while the request below is expected to carry it in
        // upper case.
        app.appPreferences.currency.value = "eur"
        activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_form_search).performClick()
        waitFor(activity.window.decorView) { texts -> texts.any { it.startsWith("Hôtel du Louvre") && "from €" in it } }
        assertEquals("EUR", app.hotelsSearchRepository.searchStream.value!!.initialData.searchParams.additionalData.currency)
    }
}
