package cyvatix.library.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay2.PublishRelay
import kotlin.reflect.KClass

/**
 * Incapsulate navigation logic for modal bottom sheets shown as bottom sheet dialogs. The
 * container id names no view here: it is kept so that both modes are built alike.
 */
class ModalBottomSheetDialogNavigation(
    @IdRes val containerId: Int,
) {
    val navigationEvents: PublishRelay<NavigationEvent> = PublishRelay.create<NavigationEvent>()

    fun currentFragment(activity: FragmentActivity): Fragment? = sheet(activity)?.content

    /** Reports a sheet that the user closed by itself (swipe, back, touch outside) as closed too. */
    fun setupCloseCallback(activity: FragmentActivity) {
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

    fun isBottomSheetOpened(activity: FragmentActivity): Boolean = sheet(activity) != null

    fun openBottomSheet(
        activity: FragmentActivity,
        fragment: Fragment,
        title: String?,
        subtitle: String?,
        showHeader: Boolean,
        peakHeight: Int?,
        openExpanded: Boolean,
        isNeedToClosePreviousBottomSheet: Boolean,
    ) {
        val sheet = ModalBottomSheetFragment.create(fragment, null, null, title, subtitle, showHeader, peakHeight, openExpanded)
        open(activity, sheet, fragment::class.java, isNeedToClosePreviousBottomSheet)
    }

    fun openBottomSheet(
        activity: FragmentActivity,
        fragmentClass: KClass<out Fragment>,
        arguments: Bundle?,
        title: String?,
        subtitle: String?,
        showHeader: Boolean,
        peakHeight: Int?,
        openExpanded: Boolean,
        isNeedToClosePreviousBottomSheet: Boolean,
    ) {
        val sheet = ModalBottomSheetFragment.create(null, fragmentClass.java, arguments, title, subtitle, showHeader, peakHeight, openExpanded)
        open(activity, sheet, fragmentClass.java, isNeedToClosePreviousBottomSheet)
    }

    fun closeBottomSheet(activity: FragmentActivity): Boolean {
        val sheet = sheet(activity) ?: return false
        sheet.dismissAllowingStateLoss()
        return true
    }

    private fun open(
        activity: FragmentActivity,
        sheet: ModalBottomSheetFragment,
        screen: Class<out Fragment>,
        isNeedToClosePreviousBottomSheet: Boolean,
    ) {
        if (isNeedToClosePreviousBottomSheet) closeBottomSheet(activity)
        sheet.show(activity.supportFragmentManager, ModalBottomSheetFragment.TAG)
        navigationEvents.accept(OpenOverlayEvent(screen))
    }

    private fun sheet(activity: FragmentActivity): ModalBottomSheetFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<ModalBottomSheetFragment>().lastOrNull { !it.isRemoving }
}
