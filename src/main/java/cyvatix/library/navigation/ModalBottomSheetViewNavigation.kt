/*
 * Shows sheets as plain fragments inside one container view and keeps that view visible only while
 * a sheet is in it. Adding and removing are committed at once, so the lookup that
 * updateBottomSheetState runs right afterwards already sees the change. A lifecycle callback also
 * updates the visibility when a sheet's view goes by any other path. Close events are sent only
 * from closeBottomSheet.
 */
package cyvatix.library.navigation

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Incapsulate navigation logic for modal bottom sheets shown as fragments in a view container; the
 * container is shown only while it holds a sheet.
 */
class ModalBottomSheetViewNavigation(
    @IdRes private val containerId: Int,
) : ModalBottomSheetModeNavigation() {

    /** Keeps the container's visibility in step with the sheets that come and go. */
    override fun setupCloseCallback(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                    // Covers sheets whose view goes without closeBottomSheet; the visibility is
                    // worked out again from the sheets the manager holds.
                    if (f is ModalBottomSheetFragment) updateBottomSheetState(activity)
                }
            },
            false,
        )
    }

    override fun closeBottomSheet(activity: FragmentActivity): Boolean {
        val sheet = sheet(activity) ?: return false
        // Read before the removal, while the sheet still holds its screen.
        val content = sheet.content
        // Committed now so that the lookup in updateBottomSheetState no longer finds this sheet.
        activity.supportFragmentManager.beginTransaction().remove(sheet).commitNowAllowingStateLoss()
        updateBottomSheetState(activity)
        content?.let { navigationEvents.accept(CloseOverlayEvent(it::class.java)) }
        return true
    }

    fun updateBottomSheetState(activity: FragmentActivity) {
        // Does nothing when the activity has no view with the container's id.
        activity.findViewById<View>(containerId)?.visibility = if (isBottomSheetOpened(activity)) View.VISIBLE else View.GONE
    }

    override fun show(activity: FragmentActivity, sheet: ModalBottomSheetFragment) {
        // Without this the DialogFragment would open a dialog instead of putting its view in the
        // container.
        sheet.showsDialog = false
        activity.supportFragmentManager.beginTransaction().add(containerId, sheet, ModalBottomSheetFragment.TAG)
            .commitNowAllowingStateLoss()
        updateBottomSheetState(activity)
    }

    /**
     * The most recently added sheet in the container is taken as the current one.
     */
    override fun sheet(activity: FragmentActivity): ModalBottomSheetFragment? =
        activity.supportFragmentManager.fragments.lastOrNull { it.id == containerId && it is ModalBottomSheetFragment }
            as ModalBottomSheetFragment?
}
