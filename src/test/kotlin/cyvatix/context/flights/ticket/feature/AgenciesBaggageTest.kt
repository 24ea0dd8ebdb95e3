/*
 * Checks how BaggageView shows an agency's baggage and hand luggage. Each case inflates
 * view_baggage under the app theme and binds a BaggageDescription with a formatter from the
 * flight-info dependencies. The test then reads visibility, icon, content description and text
 * colour from the inflated children.
 */
package cyvatix.context.flights.ticket.feature

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.ticket.feature.agencies.R
import cyvatix.context.flights.ticket.feature.agencies.model.BaggageDescription
import cyvatix.context.flights.ticket.feature.agencies.model.BaggageDescription.Type
import cyvatix.context.flights.ticket.feature.agencies.view.adapter.groupedbygates.BaggageView
import cyvatix.flights.search.common.ui.BaggageDimensionsFormatter
import cyvatix.flights.search.flightinfo.di.FlightInfoAppDependencies
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An agency's baggage and hand luggage, as its row in the agencies list shows them. */
@RunWith(RobolectricTestRunner::class)
class AgenciesBaggageTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * The dimension formatter that bindData uses, built from the app's size formatter.
     */
    private val formatter = BaggageDimensionsFormatter(FlightInfoAppDependencies(app).getSizeFormatter())

    private fun bind(description: BaggageDescription): BaggageView {
        // Inflates under AppTheme so that themed attributes resolve.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        // No parent is given, so the root has no layout params, and the view is only bound and
        // read, never laid out.
        val view = LayoutInflater.from(context).inflate(R.layout.view_baggage, null) as BaggageView
        view.bindData(description, formatter)
        return view
    }

    /**
     * Weights stay fixed at "23 kg" and "5 kg"; the two nulls and the flags are passed by
     * position.
     */
    private fun description(baggage: Type, handbags: Type = Type.INCLUDED, hideUnknown: Boolean = false, relative: Boolean = false) =
        BaggageDescription(baggage, handbags, "23 kg", "5 kg", null, null, hideUnknown, relative)

    private val View.shown get() = visibility == View.VISIBLE

    @Test
    fun `included baggage shows the brand icon and colour, without dimensions`() {
        val view = bind(description(Type.INCLUDED))
        val icon = view.findViewById<ImageView>(R.id.ivBaggage)
        assertEquals("baggage_included", icon.contentDescription)
        // Robolectric's drawable shadow records the resource id the icon was created from.
        assertEquals(R.drawable.ic_luggage_baggage_on, org.robolectric.Shadows.shadowOf(icon.drawable).createdFromResId)
        // The text colour is compared as an ARGB int, opaque 0x1E88E5.
        assertEquals(0xFF1E88E5.toInt(), view.findViewById<TextView>(R.id.tvBaggage).currentTextColor)
        // Included baggage hides the dimensions line.
        assertEquals(false, view.findViewById<View>(R.id.tvBaggageDimensions).shown)
        assertEquals(listOf(true, true), listOf(view.findViewById<View>(R.id.clBaggage).shown, view.findViewById<View>(R.id.clHandbags).shown))
    }

    @Test
    fun `unknown baggage is hidden when asked, and relative terms hide the hand luggage`() {
        // Unavailable baggage with hideUnknown set hides the whole baggage block.
        val hidden = bind(description(Type.UNAVAILABLE, hideUnknown = true))
        assertEquals(false, hidden.findViewById<View>(R.id.clBaggage).shown)
        // Relative terms keep the baggage block shown and hide the hand-luggage block.
        val relative = bind(description(Type.NOT_INCLUDED, relative = true))
        assertEquals(listOf(true, false), listOf(relative.findViewById<View>(R.id.clBaggage).shown, relative.findViewById<View>(R.id.clHandbags).shown))
    }
}
