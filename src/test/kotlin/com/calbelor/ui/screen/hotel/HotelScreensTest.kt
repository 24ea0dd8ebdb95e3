/*
 * Checks the path from a search result to a booking confirmation, drawn on screen against the stub
 * hotels search. The test taps a result, reads the hotel screen's sections, opens all offers,
 * filters them by breakfast, views a room's photos and selects the remaining offer. Each step
 * waits for its texts through waitFor, because the screens load asynchronously after each tap.
 */
package com.calbelor.ui.screen.hotel

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.calbelor.ui.screen.hotel.offers.view.offer.RoomPreviewPhotoView
import com.calbelor.ui.screen.idle
import com.calbelor.ui.screen.searchHotels
import com.calbelor.ui.screen.views
import com.calbelor.ui.screen.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HotelScreensTest {

    @Test
    fun `A result opens its hotel screen, whose offers can be filtered and one selected for the booking confirmation`() {
        val activity = searchHotels()
        val root = activity.window.decorView
        // Opens the first shown result whose text begins with the hotel's name.
        click(root) { it.startsWith("Hôtel du Louvre") }

        // The hotel screen: its best offer, where it is, its ratings, amenities, reviews and similar hotels.
        val hotel = waitFor(root) { texts -> texts.any { it.startsWith("Best offer:") } && texts.any { it.startsWith("Guest 1") } }
        assertTrue(hotel.any { it.startsWith("Best offer: $") && "at Booking" in it && "Free Wi-Fi" in it })
        assertTrue(hotel.any { it.startsWith("11 rue de la Paix") })
        assertTrue(hotel.any { it.startsWith("Louvre") } && hotel.any { it == "Hotel amenities" } && hotel.any { it == "Gym" })
        assertTrue(hotel.any { it == "Excellent hotel" } && hotel.any { it.startsWith("Location ") })
        assertTrue(hotel.any { it == "Similar hotels" } && hotel.any { it.startsWith("Eiffel Apartments") })
        // Opening the hotel logs a content view event with the hotel's id on the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { "content_view" in it.msg && "hotel_id:11" in it.msg })

        // Its offers: three agencies' rooms; breakfast leaves one.
        root.findViewById<View>(com.calbelor.core.R.id.hl_hotel_all_offers).performClick()
        // Three offers are listed before filtering.
        waitFor(root) { "3 of 3 offers" in it }
        checkBox(root, "Breakfast included").performClick()
        val filtered = waitFor(root) { "1 of 3 offers" in it }
        // Breakfast leaves the one standard room offer, priced for three nights.
        assertTrue("Standard room" in filtered && "1 offer for 3 nights" in filtered)
        // The room's header shows its photos' count over its preview; the preview opens the room's photos.
        val preview = views(root).filterIsInstance<RoomPreviewPhotoView>().single { it.isShown }
        // The preview's count of the room's photos is 1.
        assertTrue(views(preview).filterIsInstance<TextView>().any { it.isShown && it.text == "1" })
        preview.performClick()
        idle()
        // The room's photos open in a dialog, whose title is the room's name.
        waitFor(ShadowDialog.getLatestDialog().window!!.decorView) { "Standard room" in it }
        // Back closes the photos dialog and returns to the offers.
        activity.onBackPressed()
        idle()
        val select = buttons(root).single { it.text == "Select" }
        // The agency's line is the single priced line with a dot separator that is not the best
        // offer line.
        val agency = filtered.single { "$" in it && "·" in it && !it.startsWith("Best") }
        assertTrue(agency.endsWith("Agoda"))
        select.performClick()

        // The booking confirmation of that offer.
        val confirmation = waitFor(root) { texts -> texts.any { "Total $" in it } }.single { "Total $" in it }
        assertTrue("Check-in from 14:00" in confirmation && "Breakfast included: Free" in confirmation)
        assertTrue("Standard room · Agoda" in confirmation && "3 nights" in confirmation)
        // Its total is the stay's: the three nights' line, not one night.
        assertTrue(confirmation, "Total " + Regex("× 3 nights: (\\S+)").find(confirmation)!!.groupValues[1] in confirmation)
    }

    /**
     * Taps the first shown text that matches, then runs the main looper so that the tap's work is
     * done.
     */
    private fun click(root: View, which: (String) -> Boolean) {
        views(root).filterIsInstance<TextView>().first { it.isShown && which(it.text.toString()) }.performClick()
        idle()
    }

    private fun checkBox(root: View, title: String) = views(root).filterIsInstance<CheckBox>().first { it.isShown && it.text == title }

    private fun buttons(root: View) = views(root).filterIsInstance<Button>().filter { it.isShown }
}
