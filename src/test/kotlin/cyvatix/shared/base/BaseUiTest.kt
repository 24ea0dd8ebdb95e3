/*
 * Tests the shared UI base classes through the launcher activity: how it starts activities and
 * finishes, its alert dialog holder, overlay screens that own a toolbar, fragments with no
 * toolbar, and the activity router. The test fragments and dialog defined here give the base
 * classes concrete subclasses. A single ActivityController drives pause, saved state, resume,
 * recreation and destroy, so the order of controller calls inside each test is part of what the
 * test checks.
 */
package cyvatix.shared.base

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.common.ui.widget.toolbar.AsToolbar
import cyvatix.shared.base.router.BaseActivityRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** An overlay screen with a toolbar, as a profile screen would be. */
class ToolbarScreen : BaseFragment() {
    /**
     * Counts calls to onOverlayOpened. A recreated fragment is a new instance starting at zero, so
     * a count of 1 after recreation means the hook ran once more on that new instance.
     */
    var openedCount = 0
    /**
     * The toolbar created below gets this id, and the activity finds the toolbar by it.
     */
    override val toolbarId = R.id.tvTitle

    /**
     * The layout is a frame holding only an AsToolbar that carries toolbarId.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        FrameLayout(inflater.context).apply { addView(AsToolbar(context).apply { id = toolbarId }) }

    override fun onOverlayOpened() {
        openedCount++
    }
}

/**
 * Declares a toolbar id but creates no toolbar view itself; the test expects its toolbar to be
 * null.
 */
class PlainScreen : BaseFragment() {
    override val toolbarId = R.id.tvTitle
}

/**
 * Adds nothing to AsAlertDialog, so that the test has concrete instances to pass to the dialog
 * holder.
 */
class ProbeDialog : AsAlertDialog()

@RunWith(RobolectricTestRunner::class)
class BaseUiTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * The controller is kept to drive the activity's lifecycle: pause, saved state, resume,
     * recreate and destroy.
     */
    private val controller = Robolectric.buildActivity(TravelAppActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Drains the main looper once, without sleeping or waiting for a condition.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single fails unless exactly one ToolbarScreen is attached.
     */
    private fun overlay(): ToolbarScreen = activity.supportFragmentManager.fragments.filterIsInstance<ToolbarScreen>().single()

    @Test
    fun `the launcher starts activities until it finishes, and Home goes back`() {
        activity.startActivity(Intent(Intent.ACTION_VIEW))
        // Before finishing, a started intent is recorded and can be read back as the next started
        // activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        // The Home item is handled, so true is returned, and it finishes the activity.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(activity.isFinishing)
        activity.startActivity(Intent(Intent.ACTION_VIEW))
        // Once the activity is finishing, startActivity starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun `the dialog holder shows one alert dialog, deferred while state is saved`() {
        val first = ProbeDialog()
        activity.dialogDelegate.createDialog(first)
        idle()
        assertTrue(activity.dialogDelegate.isDialogVisible())
        // The binding is taken before the setters run, so the checks below see the views those
        // setters changed.
        val binding = first.binding
        // An empty title hides the title view, and an empty positive text hides that button.
        first.setTitle("")
        first.setPositiveBtnText("")
        // An empty negative text falls back to "Close".
        first.setNegativeBtnText("")
        first.setCustomView(TextView(activity))
        // A second custom view is added next to the first rather than replacing it, so the
        // container ends up with two children.
        first.setCustomView(TextView(activity))
        assertEquals(View.GONE, binding.tvTitle.visibility)
        assertEquals(View.GONE, binding.btnPositive.visibility)
        assertEquals("Close", binding.btnNegative.text.toString())
        assertEquals(2, binding.flContainer.childCount)

        // After the state is saved, fragment transactions cannot be committed, so the holder has
        // to defer the dialogs below.
        controller.pause().saveInstanceState(Bundle())
        val second = ProbeDialog()
        activity.dialogDelegate.createDialog(second)
        // Passing null after second does not drop the deferred dialog, since second is still shown
        // after resume.
        activity.dialogDelegate.createDialog(null)
        idle()
        // The first dialog is already gone and the second is not yet added while the state is
        // saved.
        assertFalse(first.isAdded)
        assertFalse(second.isAdded)
        // Resuming shows the deferred second dialog.
        controller.resume()
        idle()
        assertTrue(second.isVisible)

        // The negative button closes the dialog.
        second.binding.btnNegative.performClick()
        idle()
        assertFalse(activity.dialogDelegate.isDialogVisible())
    }

    @Test
    fun `an overlay screen sets up its toolbar, survives recreation and closes on a background tap`() {
        // isOverlay is set before the screen is added through the app router.
        app.appRouter.addOverlay(ToolbarScreen().apply { isOverlay = true })
        idle()
        val screen = overlay()
        screen.setTitle("Airline")
        val toolbar = screen.toolbar!!
        // The toolbar found by its id in the activity is the same view the screen holds.
        assertSame(toolbar, activity.findViewById(R.id.tvTitle))
        assertTrue(toolbar.findViewsWithText("Airline"))
        assertEquals(2, toolbar.navigationMode)
        assertEquals(1, screen.openedCount)

        // Recreation builds a new activity and restores the fragment, which must keep its overlay
        // flag and set up its toolbar again.
        controller.recreate()
        idle()
        val again = controller.get().supportFragmentManager.fragments.filterIsInstance<ToolbarScreen>().single()
        assertTrue(again.isOverlay)
        assertEquals(2, again.toolbar!!.navigationMode)
        assertEquals(1, again.openedCount)

        // A tap on the overlay's root view, its background, removes the screen.
        again.requireView().performClick()
        idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is ToolbarScreen })
    }

    @Test
    fun `a screen without toolbar ignores titles, and one without activity has no base activity`() {
        val screen = PlainScreen()
        // The fragment is added without a container, and commitNow attaches it before the next
        // line runs.
        activity.supportFragmentManager.beginTransaction().add(screen, "plain").commitNow()
        screen.setTitle("ignored")
        assertNull(screen.toolbar)
        assertSame(activity, screen.getBaseActivity())

        // A fragment that was never attached has no activity, and asking for its base activity
        // throws an NPE with this message prefix.
        val error = assertThrows(NullPointerException::class.java) { PlainScreen().getBaseActivity() }
        assertTrue(error.message!!.startsWith("Activity is null"))
    }

    @Test
    fun `the activity router goes back only from an active activity it holds`() {
        // The router gets its activity from the app's base activity provider.
        val router = BaseActivityRouter(app.baseActivityProvider)
        controller.pause().saveInstanceState(Bundle())
        // While the activity is paused with its state saved, goBack does nothing.
        router.goBack()
        assertFalse(activity.isFinishing)

        controller.resume()
        router.goBack()
        // Once the activity is resumed, goBack finishes it.
        assertTrue(activity.isFinishing)

        controller.destroy()
        // After destroy, the router holds no activity.
        assertNull(router.activity())
    }

    /**
     * FIND_VIEWS_WITH_TEXT makes TextViews match when their text contains the searched text,
     * ignoring case.
     */
    private fun View.findViewsWithText(text: String): Boolean =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
