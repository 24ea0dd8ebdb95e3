/*
 * A ConstraintLayout that shows each of four badge groups only when its Badge value is in the
 * given list, so an empty list hides all four groups and duplicate badges have no extra effect.
 */
package cyvatix.context.flights.ticket.feature.agencies.view.adapter.badges

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import cyvatix.context.flights.ticket.feature.agencies.R
import cyvatix.context.flights.ticket.feature.agencies.model.Badge

internal class BadgesAgenciesView(
    context: Context,
    attrSet: AttributeSet,
) : ConstraintLayout(context, attrSet) {
    fun bindView(badges: List<Badge>) {
        findViewById<View>(R.id.groupMobileVersion).isVisible = badges.contains(Badge.MOBILE_VERSION)
        findViewById<View>(R.id.groupAirlineOTA).isVisible = badges.contains(Badge.AIRLINE)
        findViewById<View>(R.id.groupInstantBooking).isVisible = badges.contains(Badge.INSTANT_BOOKING)
        findViewById<View>(R.id.groupAutofill).isVisible = badges.contains(Badge.AUTOFILL)
    }
}
