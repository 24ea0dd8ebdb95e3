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

    /** Reports a sheet that the user closed by itself (swipe, back, touch outside) as closed too. */
    override fun setupCloseCallback(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    val content = (f as? ModalBottomSheetFragment)?.content ?: return
                    if (!activity.isChangingConfigurations) {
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
        return true
    }

    override fun show(activity: FragmentActivity, sheet: ModalBottomSheetFragment) {
        sheet.show(activity.supportFragmentManager, ModalBottomSheetFragment.TAG)
    }

    override fun sheet(activity: FragmentActivity): ModalBottomSheetFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<ModalBottomSheetFragment>().lastOrNull { !it.isRemoving }
}
