/*
 * Drives the app router inside a real TravelAppActivity under Robolectric. It covers overlays
 * stacking over the tabs, modal bottom sheets, per-tab stacks behind the bottom navigation, and a
 * sheet that passes outside touches to the screen below. Fragment transactions run later on the
 * main looper, so each navigation step is followed by idle() before the fragment manager is read.
 * The router comes from the application, so it acts on the same activity the tests inspect.
 */
package cyvatix.library.navigation

import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TabTextFragment
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import cyvatix.library.dialog.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppRouterTest {

    /**
     * Each test gets a new, fully set-up activity, since JUnit creates the class anew for every
     * test.
     */
    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
    private val router = (activity.application as TravelApp).appRouter

    /**
     * The overlays are the fragments in overlay_container, listed in the order they were added.
     */
    private fun overlays() = activity.supportFragmentManager.fragments.filter { it.id == R.id.overlay_container }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `overlays stack over the tabs and back closes them one by one, then leaves the root to the activity`() {
        val events = mutableListOf<NavigationEvent>()
        val first = TabTextFragment.newInstance(R.string.tab_hotels)
        val second = TabTextFragment.newInstance(R.string.tab_app_info)

        router.addOverlay(first)
        idle()
        // A single overlay has no back stack. A second one creates it.
        assertFalse(router.overlayHasBackStack())
        router.addOverlay(second)
        idle()
        assertTrue(router.overlayHasBackStack())
        assertEquals(listOf(first, second), overlays())

        // back closes the top overlay and returns true.
        assertTrue(router.back())
        idle()
        assertEquals(listOf(first), overlays())
        assertTrue(router.back())
        idle()
        assertEquals(emptyList<Any>(), overlays())

        // With no overlay left, back returns false and leaves the press to the activity.
        assertFalse(router.back())

        // Opening a screen through replace a second time closes the first one. This emits open,
        // close, open for the same screen class.
        val dialogs = OverlayDialogNavigation().apply { setupCloseCallback(activity) }
        dialogs.navigationEvents.subscribe { events += it }
        repeat(2) {
            dialogs.replace(activity, TabTextFragment.newInstance(R.string.tab_hotels), false)
            idle()
        }
        val screen = TabTextFragment::class.java
        assertEquals(listOf(OpenOverlayEvent(screen), CloseOverlayEvent(screen), OpenOverlayEvent(screen)), events)

        // Since nothing handled it, the back press finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a modal bottom sheet opens as a bottom sheet dialog with its title and closes`() {
        val screen = TabTextFragment.newInstance(R.string.tab_hotels)
        router.openModalBottomSheet(screen, title = "Zones")
        idle()
        // The sheet is found by its fixed tag. Its dialog is the library's BottomSheetDialog,
        // holding the given screen as content.
        val sheet = activity.supportFragmentManager.findFragmentByTag(ModalBottomSheetFragment.TAG) as ModalBottomSheetFragment
        assertTrue(sheet.dialog is BottomSheetDialog)
        assertEquals(screen, sheet.content)
        // The behavior is the library's BottomSheetBehavior, not only the material one.
        assertTrue((sheet.dialog as BottomSheetDialog).behavior is cyvatix.library.dialog.bottomsheet.BottomSheetBehavior)

        // back closes the sheet and reports that it did.
        assertTrue(router.back())
        idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(ModalBottomSheetFragment.TAG))

        val dialogs = ModalBottomSheetDialogNavigation(R.id.overlay_container).apply { setupCloseCallback(activity) }
        // test() records every event emitted from here on.
        val events = dialogs.navigationEvents.test()
        repeat(2) {
            // The second open replaces the first sheet, so a close comes between the two opens.
            dialogs.openBottomSheet(activity, TabTextFragment.newInstance(R.string.tab_hotels), null, null, false, null, true, true)
            idle()
        }
        val screenClass = TabTextFragment::class.java
        events.assertValues(OpenOverlayEvent(screenClass), CloseOverlayEvent(screenClass), OpenOverlayEvent(screenClass))
    }

    @Test
    fun `each tab keeps its own stack, back in another tab leaves it and reselect returns to the root`() {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val flights = activity.tabs[0]
        // The flights tab's own stack, taken from its TabHostFragment.
        val stack = (activity.supportFragmentManager.findFragmentByTag(flights.fragmentTag) as TabHostFragment).stack(flights)
        val pushed = TabTextFragment.newInstance(R.string.tab_hotels)
        stack.open(pushed, addToBackStack = true)
        idle()

        // After switching to tab 1, back has nothing to close there and leaves the flights stack
        // untouched.
        navigation.selectedItemId = 1
        idle()
        assertFalse(router.back())
        assertEquals(pushed, stack.currentScreen())

        navigation.selectedItemId = 0
        idle()
        // Back in the flights tab pops the pushed screen to its root.
        assertTrue(router.back())
        idle()
        assertTrue(stack.isRoot(stack.currentScreen()!!))

        stack.open(TabTextFragment.newInstance(R.string.tab_app_info), addToBackStack = true)
        idle()
        // Reselecting the tab already shown returns its stack to the root.
        navigation.selectedItemId = 0
        idle()
        assertTrue(stack.isRoot(stack.currentScreen()!!))
    }

    @Test
    fun `a sheet that lets touches through hands an outside tap to the screen below and opens its keyboard`() {
        val field = EditText(activity)
        // A field below the sheet, for the outside tap to reach.
        activity.findViewById<ViewGroup>(R.id.overlay_container).addView(field, 200, 60)
        router.openModalBottomSheet(TabTextFragment.newInstance(R.string.tab_hotels))
        idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag(ModalBottomSheetFragment.TAG) as ModalBottomSheetFragment).dialog as BottomSheetDialog
        // No theme of the app sets windowAllowTouchOutside yet: the flag is set as such a theme would.
        BottomSheetDialog::class.java.getDeclaredField("isWindowAllowTouchOutside").apply { isAccessible = true }.setBoolean(dialog, true)

        // On a device the window manager makes both windows visible; Robolectric leaves that to the test.
        listOf(activity.window.decorView, dialog.window!!.decorView).forEach { it.viewRootImpl.dispatchAppVisibility(true) }
        idle()
        // The dialog takes the outside tap, but the field gets no focus at once.
        assertTrue(dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)))
        assertFalse(field.hasFocus())
        // After 500 ms the sheet is hidden and the focus has passed to the field below.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, dialog.behavior.state)
        assertTrue(field.hasFocus())
    }
}
