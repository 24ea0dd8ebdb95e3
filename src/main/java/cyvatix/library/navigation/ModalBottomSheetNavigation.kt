/*
 * Routes every bottom-sheet operation to one of two implementations, a view-based one and a
 * dialog-based one, chosen once by the useDialog flag. Both implementations are created lazily
 * with the same container id. However, the navigationEvents initializer reads one of them during
 * construction, so the chosen implementation is always built together with this object. The other
 * is built only if its public property is read. Callers subscribe to navigationEvents and call the
 * remaining methods with the current activity. Each method forwards its arguments unchanged,
 * except updateBottomSheetState, which does nothing in dialog mode.
 */
package cyvatix.library.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxrelay2.PublishRelay
import kotlin.reflect.KClass

class ModalBottomSheetNavigation(
    @IdRes val containerId: Int,
    private val useDialog: Boolean,
) {
    /**
     * Public, so reading it from outside forces construction even when useDialog is true and the
     * routing methods never use this instance.
     */
    val viewNavigation: ModalBottomSheetViewNavigation by lazy {
        ModalBottomSheetViewNavigation(containerId)
    }

    val dialogNavigation by lazy {
        ModalBottomSheetDialogNavigation(containerId)
    }

    /**
     * Evaluated once at construction. Only the chosen implementation's relay is exposed, so events
     * emitted by the other implementation, if it is driven directly, never reach subscribers of
     * this property.
     */
    val navigationEvents: PublishRelay<NavigationEvent> = if (useDialog) {
        dialogNavigation.navigationEvents
    } else {
        viewNavigation.navigationEvents
    }

    fun currentFragment(activity: FragmentActivity): Fragment? = if (useDialog) {
        dialogNavigation.currentFragment(activity)
    } else {
        viewNavigation.currentFragment(activity)
    }

    fun setupCloseCallback(activity: FragmentActivity) {
        if (useDialog) {
            dialogNavigation.setupCloseCallback(activity)
        } else {
            viewNavigation.setupCloseCallback(activity)
        }
    }

    fun isBottomSheetOpened(activity: FragmentActivity) = if (useDialog) {
        dialogNavigation.isBottomSheetOpened(activity)
    } else {
        viewNavigation.isBottomSheetOpened(activity)
    }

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
        if (useDialog) {
            dialogNavigation.openBottomSheet(
                activity = activity,
                fragment = fragment,
                title = title,
                subtitle = subtitle,
                showHeader = showHeader,
                peakHeight = peakHeight,
                openExpanded = openExpanded,
                isNeedToClosePreviousBottomSheet = isNeedToClosePreviousBottomSheet,
            )
        } else {
            viewNavigation.openBottomSheet(
                activity = activity,
                fragment = fragment,
                title = title,
                subtitle = subtitle,
                showHeader = showHeader,
                peakHeight = peakHeight,
                openExpanded = openExpanded,
                isNeedToClosePreviousBottomSheet = isNeedToClosePreviousBottomSheet,
            )
        }
    }

    /**
     * Unlike the overload taking a fragment instance, this one defaults showHeader, openExpanded
     * and isNeedToClosePreviousBottomSheet to true. The arguments and peakHeight values have no
     * default and may be null.
     */
    fun openBottomSheet(
        activity: FragmentActivity,
        fragmentClass: KClass<out Fragment>,
        arguments: Bundle?,
        title: String?,
        subtitle: String?,
        showHeader: Boolean = true,
        peakHeight: Int?,
        openExpanded: Boolean = true,
        isNeedToClosePreviousBottomSheet: Boolean = true,
    ) {
        if (useDialog) {
            dialogNavigation.openBottomSheet(
                activity = activity,
                fragmentClass = fragmentClass,
                arguments = arguments,
                title = title,
                subtitle = subtitle,
                showHeader = showHeader,
                peakHeight = peakHeight,
                openExpanded = openExpanded,
                isNeedToClosePreviousBottomSheet = isNeedToClosePreviousBottomSheet,
            )
        } else {
            viewNavigation.openBottomSheet(
                activity = activity,
                fragmentClass = fragmentClass,
                arguments = arguments,
                title = title,
                subtitle = subtitle,
                showHeader = showHeader,
                peakHeight = peakHeight,
                openExpanded = openExpanded,
                isNeedToClosePreviousBottomSheet = isNeedToClosePreviousBottomSheet,
            )
        }
    }

    /**
     * Expression body, so whatever the selected delegate returns is passed straight back to the
     * caller.
     */
    fun closeBottomSheet(activity: FragmentActivity) = if (useDialog) {
        dialogNavigation.closeBottomSheet(activity)
    } else {
        viewNavigation.closeBottomSheet(activity)
    }

    fun updateBottomSheetState(activity: FragmentActivity) {
        // applies only for view navigation
        if (!useDialog) {
            viewNavigation.updateBottomSheetState(activity)
        }
    }
}
