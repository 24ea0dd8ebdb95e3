/*
 * Checks the hotels filters screen end to end on the stub search's four hotels. Each test runs a
 * search, opens the filters by a touch on the results' Filters button, and then drives toggles,
 * the district picker or the price slider. It waits for the hotel count in the shown texts and,
 * where needed, reads the app's hotelsFiltersRepository to confirm the filter that was set.
 */
package com.calbelor.ui.screen.filters

import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.Sort
import com.calbelor.ui.screen.filters.districts.DistrictsFilterView
import com.calbelor.ui.screen.searchHotels
import com.calbelor.ui.screen.views
import com.calbelor.ui.screen.waitFor
import com.quaberen.travel.sdk.TravelApp
import cyvatix.library.view.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Drawn as on a device (native graphics), so that the texts take their real widths on the 320 px wide screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class FiltersScreenTest {

    @Test
    fun `The filters screen's property types, meals and payment, room amenities and distance target narrow the search's hotels`() {
        val root = openFilters()

        // The screen is ready once the count and the last property type are shown.
        val shown = waitFor(root) { "4 hotels" in it && "Hostels" in it }
        assertTrue(shown.toString(), shown.containsAll(listOf("Hotels", "Apartments", "Villas", "Breakfast included", "Free cancellation", "Free Wi-Fi")))
        // Breakfast: the hotels with an offer with breakfast or better.
        toggle(root, "Breakfast included").performClick()
        // Two of the four hotels have an offer with breakfast or better.
        waitFor(root) { "2 hotels" in it }
        // Turning the toggle off again brings back all four hotels.
        toggle(root, "Breakfast included").performClick()
        waitFor(root) { "4 hotels" in it }
        // Hostels only.
        toggle(root, "Hostels").performClick()
        // A single hostel remains, and its toggle reads as checked.
        waitFor(root) { "1 hotel" in it }
        assertEquals(true, toggle(root, "Hostels").isChecked)

        // Distances from the Louvre: the distance filter takes it, the sort stays as it was.
        views(root).filterIsInstance<TextView>().first { it.isShown && it.text == "Louvre" }.performClick()
        // The tapped place shows with a check mark once it is the distance target.
        waitFor(root) { "✓ Louvre" in it }
        val repository = (RuntimeEnvironment.getApplication() as TravelApp).hotelsFiltersRepository
        // The distance filter's target is the Louvre as a point of interest.
        assertEquals("Louvre", (repository.filters!!.distanceFilter.params!!.distanceTarget as DistanceTarget.SingleLocation.Poi).poi.name)
        // Picking a distance target must not switch the sort to distance.
        assertTrue(repository.sort!!.type !is Sort.Type.ByDistance)
    }

    @Test
    fun `Picking a district in the districts picker sets the districts filter and the hotel count follows`() {
        val root = openFilters()
        // The districts row shows Any until a district is picked.
        waitFor(root) { "4 hotels" in it && "Districts" in it && "Any" in it }

        views(root).filterIsInstance<DistrictsFilterView>().first { it.isShown }.performClick()
        // Select all, then the widest districts by name, then the deeper one.
        val picker = waitFor(root) { "Le Marais" in it && "Show 4 hotels" in it }
        // Keeps only the four expected names, in the order shown, to check the order: select all,
        // then the two wide districts by name, then the deeper one.
        assertEquals(listOf("Select all", "Rive Droite", "Rive Gauche", "Le Marais"), picker.filter { it in listOf("Select all", "Rive Droite", "Rive Gauche", "Le Marais") })
        toggle(root, "Rive Gauche").performClick()
        // One hotel lies in Rive Gauche, and the picker's button shows that count.
        waitFor(root) { "Show 1 hotel" in it }
        val app = RuntimeEnvironment.getApplication() as TravelApp
        // Only Rive Gauche is enabled among the child district filters.
        assertEquals(listOf("Rive Gauche"), app.hotelsFiltersRepository.filters!!.districtFilters.childFilters.filter { it.isEnabled }.map { it.district.name })

        app.appRouter.back()
        // Back on the filters screen, the count and the number of picked districts follow.
        waitFor(root) { "1 hotel" in it && "Districts" in it && "1" in it }
    }

    @Test
    fun `Letting go of the price slider sets the price filter, the hotel count follows, and reset clears it`() {
        val root = openFilters()
        waitFor(root) { "4 hotels" in it && "Price" in it }
        // Sets both ends to 0 and notifies, which acts like letting go of the slider.
        views(root).filterIsInstance<Slider>().first { it.isShown }.setValues(0f, 0f, notify = true)
        // One hotel fits the price range, and a reset action appears.
        waitFor(root) { "1 hotel" in it && "Reset price" in it }
        assertTrue((RuntimeEnvironment.getApplication() as TravelApp).hotelsFiltersRepository.filters!!.priceFilter.isEnabled)
        views(root).filterIsInstance<TextView>().first { it.isShown && it.text == "Reset price" }.performClick()
        // The reset clears the price filter, so four hotels show again and the reset action is
        // gone.
        waitFor(root) { "4 hotels" in it && "Reset price" !in it }
    }

    /** The Hotels tab's search, then its results' filters screen, opened by a tap on the Filters button where it is drawn. */
    private fun openFilters(): View {
        val root = searchHotels().window.decorView
        val filters = root.findViewById<View>(com.calbelor.strings.R.id.hl_search_results_filters)
        // The button's position in the window is used for the touch, so the tap lands on it as
        // drawn.
        val at = IntArray(2).also(filters::getLocationInWindow)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A down event and then an up event at the button's center make a tap.
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + filters.width / 2f, at[1] + filters.height / 2f, 0))
        }
        return root
    }

    /**
     * The first shown toggle whose text equals the title.
     */
    private fun toggle(root: View, title: String) =
        views(root).filterIsInstance<CompoundButton>().first { it.isShown && it.text == title }
}
