package cyvatix.library.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The app's one router over the screen that hosts the tabs: overlays over the tabs, modal bottom
 * sheets over both, and back through all of them down to the current tab's stack. The host
 * attaches itself while it lives; with no host every call does nothing.
 */
class AppRouter {

    private var host: Host? = null

    private class Host(
        val activity: FragmentActivity,
        val overlayNavigation: OverlayNavigation,
        val bottomSheetNavigation: ModalBottomSheetNavigation,
        val currentStack: () -> StackNavigation?,
    )

    fun attach(
        activity: FragmentActivity,
        overlayNavigation: OverlayNavigation,
        bottomSheetNavigation: ModalBottomSheetNavigation,
        currentStack: () -> StackNavigation?,
    ) {
        overlayNavigation.setupCloseCallback(activity)
        bottomSheetNavigation.setupCloseCallback(activity)
        host = Host(activity, overlayNavigation, bottomSheetNavigation, currentStack)
    }

    fun detach(activity: FragmentActivity) {
        if (host?.activity === activity) host = null
    }

    /** Opens the screen in the current tab, over its shown one; back returns to it. */
    fun openScreen(fragment: Fragment) {
        host?.currentStack?.invoke()?.open(fragment, addToBackStack = true)
    }

    /** Shows the overlay in place of the shown ones. */
    fun openOverlay(fragment: Fragment) {
        val host = host ?: return
        host.overlayNavigation.replace(host.activity, fragment, addToBackStack = true)
        (fragment as? OverlayListener)?.onOverlayOpened()
    }

    /** Shows the overlay over the shown ones; back returns to them. */
    fun addOverlay(fragment: Fragment) {
        val host = host ?: return
        host.overlayNavigation.add(host.activity, fragment, addToBackStack = true)
        (fragment as? OverlayListener)?.onOverlayOpened()
    }

    fun overlayHasBackStack(): Boolean {
        val host = host ?: return false
        return host.overlayNavigation.hasBackStack(host.activity)
    }

    fun openModalBottomSheet(
        fragment: Fragment,
        title: String? = null,
        subtitle: String? = null,
        showHeader: Boolean = title != null,
        peakHeight: Int? = null,
        openExpanded: Boolean = true,
        isNeedToClosePreviousBottomSheet: Boolean = true,
    ) {
        val host = host ?: return
        host.bottomSheetNavigation.openBottomSheet(
            host.activity, fragment, title, subtitle, showHeader, peakHeight, openExpanded, isNeedToClosePreviousBottomSheet,
        )
    }

    fun closeModalBottomSheet() {
        val host = host ?: return
        host.bottomSheetNavigation.closeBottomSheet(host.activity)
    }

    /**
     * Back goes, in order, to the top screen if it handles back itself, then closes the bottom
     * sheet, then the top overlay, then goes back in the current tab. False when nothing was there
     * to go back from, so the host can finish.
     */
    fun back(): Boolean {
        val host = host ?: return false
        val activity = host.activity
        val sheet = host.bottomSheetNavigation.currentFragment(activity)
        val overlay = host.overlayNavigation.currentOverlay(activity)
        val screen = host.currentStack()?.currentScreen()
        return when {
            ((sheet ?: overlay ?: screen) as? BackPressable)?.onBackPressed() == true -> true
            host.bottomSheetNavigation.isBottomSheetOpened(activity) -> {
                host.bottomSheetNavigation.closeBottomSheet(activity)
                true
            }
            overlay != null -> {
                host.overlayNavigation.back(activity)
                (overlay as? OverlayListener)?.onOverlayClosed()
                true
            }
            else -> host.currentStack()?.handleBack() ?: false
        }
    }
}
