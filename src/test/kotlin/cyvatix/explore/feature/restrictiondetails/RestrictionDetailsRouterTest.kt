/*
 * Opens the restriction feedback through RestrictionDetailsRouter in a Robolectric activity,
 * recreates the activity, then finds the FeedbackFragment among top-level and child fragments. It
 * checks the params the router passed on, and that filling in and sending the form removes the
 * fragment.
 */
package cyvatix.explore.feature.restrictiondetails

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.explore.feature.feedback.FeedbackFragment
import cyvatix.explore.feature.feedback.model.FeedbackContextParamValueModel.StringValue
import cyvatix.explore.feature.feedback.model.FeedbackSourceModel
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.model.RestrictionDetailsParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RestrictionDetailsRouterTest {

    @Test
    fun `the restriction feedback opens as a bottom sheet with the route's context, and sending closes it`() {
        val controller = Robolectric.buildActivity(TravelAppActivity::class.java).setup()
        val router = RestrictionDetailsRouter((controller.get().application as TravelApp).appRouter)
        router.openFeedback(RestrictionDetailsParams("MOW", RestrictionDetailsParams.Destination("PAR")))
        // Runs the queued main-thread work, such as pending fragment transactions, before the
        // activity is recreated.
        shadowOf(Looper.getMainLooper()).idle()

        // A rotation keeps the sheet, and the navigator that closes it.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Also looks one level into each child fragment manager, so a sheet hosted inside another
        // fragment is found too.
        fun feedback() = controller.get().supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<FeedbackFragment>()
        val params = feedback().single().initialParams
        assertEquals(FeedbackSourceModel.EXPLORE, params.feedbackSource)
        // Origin and destination come from the route params, while modalSource and platform appear
        // as fixed values not given by the test.
        assertEquals(
            mapOf("originIata" to StringValue("MOW"), "destinationIata" to StringValue("PAR"),
                "modalSource" to StringValue("explore"), "platform" to StringValue("android")),
            params.context,
        )
        // The form is expected to hold the text field at child index 1 and the send button at
        // index 2.
        val form = feedback().single().requireView() as LinearLayout
        (form.getChildAt(1) as EditText).setText("The border is open")
        (form.getChildAt(2) as Button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After sending, no FeedbackFragment remains at either level.
        assertEquals(emptyList<FeedbackFragment>(), feedback())
    }
}
