/*
 * Checks that BadgesAgenciesView.bindView shows the group views for the given badges and hides the
 * rest.
 */
package cyvatix.context.flights.ticket.feature

import android.view.View
import cyvatix.context.flights.ticket.feature.agencies.R
import cyvatix.context.flights.ticket.feature.agencies.model.Badge
import cyvatix.context.flights.ticket.feature.agencies.view.adapter.badges.BadgesAgenciesView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An agency row shows only the badge groups of its badges. */
@RunWith(RobolectricTestRunner::class)
class AgenciesBadgesTest {

    @Test
    fun `only the given badges are visible`() {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric builds an empty attribute set, so the view is created without inflating its
        // layout.
        val view = BadgesAgenciesView(context, Robolectric.buildAttributeSet().build())
        val ids = listOf(R.id.groupMobileVersion, R.id.groupAirlineOTA, R.id.groupInstantBooking, R.id.groupAutofill)
        // Plain child views carry the group ids, standing in place of the layout that would
        // normally hold them.
        ids.forEach { id -> view.addView(View(context).apply { this.id = id }) }

        // AIRLINE is expected to show groupAirlineOTA, and AUTOFILL to show groupAutofill.
        view.bindView(listOf(Badge.AIRLINE, Badge.AUTOFILL))

        // Only the second and fourth groups are visible; mobile version and instant booking stay
        // hidden.
        assertEquals(listOf(false, true, false, true), ids.map { view.findViewById<View>(it).visibility == View.VISIBLE })
    }
}
