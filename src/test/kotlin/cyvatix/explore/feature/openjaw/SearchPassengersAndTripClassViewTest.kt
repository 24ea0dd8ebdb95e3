/*
 * Inflates the passengers-and-class widget under Robolectric and checks its summary line, its
 * content description and the lower-case class name.
 */
package cyvatix.explore.feature.openjaw

import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import cyvatix.explore.feature.openjaw.ui.widget.SearchPassengersAndTripClassView
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.TripClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchPassengersAndTripClassViewTest {

    @Test
    fun `the line names the passengers and, after them, the class in lower case`() {
        // Gives the widget an AppCompat light theme to inflate under.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = SearchPassengersAndTripClassView(context, Robolectric.buildAttributeSet().build())
        // One adult plus one child plus no infants counts as 2 passengers, and BUSINESS becomes
        // "business" after a comma.
        view.updateView(Passengers(adults = 1, children = 1, infants = 0), TripClass.BUSINESS)
        assertEquals("2 passengers, business", view.findViewById<TextView>(R.id.passengersTitle).text.toString())
        // The content description is the same line with a "Passengers and class: " prefix.
        assertEquals("Passengers and class: 2 passengers, business", view.contentDescription.toString())
        assertEquals("first class", view.getTripClassName(TripClass.FIRST_CLASS))
    }
}
