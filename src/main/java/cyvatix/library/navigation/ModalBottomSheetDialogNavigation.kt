package cyvatix.library.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Incapsulate navigation logic for modal bottom sheets shown as bottom sheet dialogs. The
 * container id names no view here: it is kept so that both modes are built alike.
 */
class ModalBottomSheetDialogNavigation(
    @IdRes val containerId: Int,
) : ModalBottomSheetModeNavigation() {

    /** Sheets closed here, whose close is reported at once rather than when they are destroyed. */
    private val reported = mutableSetOf<Fragment>()

    /** Reports a sheet that the user closed by itself (swipe, back, touch outside) as closed too. */
    override fun setupCloseCallback(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    val wasReported = reported.remove(f)
                    val content = (f as? ModalBottomSheetFragment)?.content ?: return
                    if (!activity.isChangingConfigurations && !wasReported) {
                        navigationEvents.accept(CloseOverlayEvent(content::class.java))
                    }
                }
            },
            false,
        )
    }

    override fun closeBottomSheet(activity: FragmentActivity): Boolean {
        val sheet = sheet(activity) ?: return false
        sheet.dismissAllowingStateLoss()
        // The sheet goes only when the dismissal runs, after a sheet opened next has reported
        // itself open; its close is reported now, before that.
        sheet.content?.let { content ->
            reported += sheet
            navigationEvents.accept(CloseOverlayEvent(content::class.java))
        }
        return true
    }

    override fun show(activity: FragmentActivity, sheet: ModalBottomSheetFragment) {
        sheet.show(activity.supportFragmentManager, ModalBottomSheetFragment.TAG)
    }

    override fun sheet(activity: FragmentActivity): ModalBottomSheetFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<ModalBottomSheetFragment>().lastOrNull { !it.isRemoving }
}
