/*
 * Holds the steps that both modes share. Both openBottomSheet variants build a
 * ModalBottomSheetFragment, then go through open. open may close the previous sheet through the
 * subclass's closeBottomSheet, shows the new one through its show, and then reports the open on
 * navigationEvents. Close events come from the subclasses. currentFragment and isBottomSheetOpened
 * rely on each subclass's sheet lookup.
 */
package cyvatix.library.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxrelay2.PublishRelay
import kotlin.reflect.KClass

/**
 * What the two ways of showing a modal bottom sheet share: the sheet wraps the screen, and opening
 * it reports the screen. Each mode shows, finds and closes its sheets its own way.
 */
abstract class ModalBottomSheetModeNavigation {

    /**
     * The one stream of open and close events for listeners of either mode.
     */
    val navigationEvents: PublishRelay<NavigationEvent> = PublishRelay.create<NavigationEvent>()

    fun currentFragment(activity: FragmentActivity): Fragment? = sheet(activity)?.content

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
        // The event names the screen's class, not the sheet's.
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

    /**
     * Each call registers another lifecycle callback, so it is meant to run once per activity.
     */
    abstract fun setupCloseCallback(activity: FragmentActivity)

    abstract fun closeBottomSheet(activity: FragmentActivity): Boolean

    private fun open(
        activity: FragmentActivity,
        sheet: ModalBottomSheetFragment,
        screen: Class<out Fragment>,
        isNeedToClosePreviousBottomSheet: Boolean,
    ) {
        // Closing before showing puts any close event of the old sheet ahead of the open event of
        // the new one; with no sheet open this does nothing.
        if (isNeedToClosePreviousBottomSheet) closeBottomSheet(activity)
        show(activity, sheet)
        // Sent right after show returns, whether or not the mode has attached the sheet yet.
        navigationEvents.accept(OpenOverlayEvent(screen))
    }

    protected abstract fun show(activity: FragmentActivity, sheet: ModalBottomSheetFragment)

    protected abstract fun sheet(activity: FragmentActivity): ModalBottomSheetFragment?
}
