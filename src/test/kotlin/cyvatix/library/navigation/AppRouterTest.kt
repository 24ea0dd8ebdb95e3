package cyvatix.library.navigation

import android.os.Looper
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TabTextFragment
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.library.dialog.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppRouterTest {

    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
    private val router = (activity.application as TravelApp).appRouter

    private fun overlays() = activity.supportFragmentManager.fragments.filter { it.id == R.id.overlay_container }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `overlays stack over the tabs and back closes them one by one, then leaves the root to the activity`() {
        val events = mutableListOf<NavigationEvent>()
        val first = TabTextFragment.newInstance(R.string.tab_hotels)
        val second = TabTextFragment.newInstance(R.string.tab_app_info)

        router.addOverlay(first)
        idle()
        assertFalse(router.overlayHasBackStack())
        router.addOverlay(second)
        idle()
        assertTrue(router.overlayHasBackStack())
        assertEquals(listOf(first, second), overlays())

        assertTrue(router.back())
        idle()
        assertEquals(listOf(first), overlays())
        assertTrue(router.back())
        idle()
        assertEquals(emptyList<Any>(), overlays())

        assertFalse(router.back())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a modal bottom sheet opens as a bottom sheet dialog with its title and closes`() {
        val screen = TabTextFragment.newInstance(R.string.tab_hotels)
        router.openModalBottomSheet(screen, title = "Zones")
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ModalBottomSheetFragment.TAG) as ModalBottomSheetFragment
        assertTrue(sheet.dialog is BottomSheetDialog)
        assertEquals(screen, sheet.content)
        assertTrue((sheet.dialog as BottomSheetDialog).behavior is cyvatix.library.dialog.bottomsheet.BottomSheetBehavior)

        assertTrue(router.back())
        idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(ModalBottomSheetFragment.TAG))
    }
}
