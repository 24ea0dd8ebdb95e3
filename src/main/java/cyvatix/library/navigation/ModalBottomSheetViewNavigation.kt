package cyvatix.library.navigation

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay2.PublishRelay
import kotlin.reflect.KClass

/**
 * Incapsulate navigation logic for modal bottom sheets shown as fragments in a view container; the
 * container is shown only while it holds a sheet.
 */
class ModalBottomSheetViewNavigation(
    @IdRes private val containerId: Int,
) {
    val navigationEvents: PublishRelay<NavigationEvent> = PublishRelay.create<NavigationEvent>()

    fun currentFragment(activity: FragmentActivity): Fragment? = sheet(activity)?.content

    /** Keeps the container's visibility in step with the sheets that come and go. */
    fun setupCloseCallback(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                    if (f is ModalBottomSheetFragment) updateBottomSheetState(activity)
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
        val content = sheet.content
        activity.supportFragmentManager.beginTransaction().remove(sheet).commitNowAllowingStateLoss()
        updateBottomSheetState(activity)
        content?.let { navigationEvents.accept(CloseOverlayEvent(it::class.java)) }
        return true
    }

    fun updateBottomSheetState(activity: FragmentActivity) {
        activity.findViewById<View>(containerId)?.visibility = if (isBottomSheetOpened(activity)) View.VISIBLE else View.GONE
    }

    private fun open(
        activity: FragmentActivity,
        sheet: ModalBottomSheetFragment,
        screen: Class<out Fragment>,
        isNeedToClosePreviousBottomSheet: Boolean,
    ) {
        if (isNeedToClosePreviousBottomSheet) closeBottomSheet(activity)
        sheet.showsDialog = false
        activity.supportFragmentManager.beginTransaction().add(containerId, sheet, ModalBottomSheetFragment.TAG)
            .commitNowAllowingStateLoss()
        updateBottomSheetState(activity)
        navigationEvents.accept(OpenOverlayEvent(screen))
    }

    private fun sheet(activity: FragmentActivity): ModalBottomSheetFragment? =
        activity.supportFragmentManager.fragments.lastOrNull { it.id == containerId && it is ModalBottomSheetFragment }
            as ModalBottomSheetFragment?
}
