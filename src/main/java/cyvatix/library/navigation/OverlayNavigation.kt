/*
 * Chooses between fragment-in-container overlays and dialog overlays with the useDialog flag, and
 * forwards each navigation call to that implementation. Only the view implementation receives
 * containerId; the dialog one is built without it. navigationEvents is fixed at construction from
 * the chosen implementation, which forces that lazy delegate to be created immediately. The other
 * delegate stays unbuilt unless its public property is read.
 */
package cyvatix.library.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Incapsulate navigation logic for overlays.
 * Contains two different ways to navigate: fragments in a view container or dialogs.
 */
class OverlayNavigation(
    @IdRes val containerId: Int,
    private val useDialog: Boolean,
) {
    val viewNavigation: OverlayViewNavigation by lazy {
        OverlayViewNavigation(containerId)
    }

    val dialogNavigation: OverlayDialogNavigation by lazy {
        OverlayDialogNavigation()
    }

    val navigationEvents: PublishRelay<NavigationEvent> = if (useDialog) {
        dialogNavigation.navigationEvents
    } else {
        viewNavigation.navigationEvents
    }

    /**
     * Only dialog mode installs a close callback; in view mode this call does nothing.
     */
    fun setupCloseCallback(activity: FragmentActivity) {
        if (useDialog) {
            dialogNavigation.setupCloseCallback(activity)
        }
    }

    fun add(
        activity: FragmentActivity,
        fragment: Fragment,
        addToBackStack: Boolean,
    ) {
        if (useDialog) {
            dialogNavigation.add(
                activity = activity,
                fragment = fragment,
                addToBackStack = addToBackStack,
            )
        } else {
            viewNavigation.add(
                activity = activity,
                fragment = fragment,
                addToBackStack = addToBackStack,
            )
        }
    }

    fun replace(
        activity: FragmentActivity,
        fragment: Fragment,
        addToBackStack: Boolean,
    ) {
        if (useDialog) {
            dialogNavigation.replace(
                activity = activity,
                fragment = fragment,
                addToBackStack = addToBackStack,
            )
        } else {
            viewNavigation.replace(
                activity = activity,
                fragment = fragment,
                addToBackStack = addToBackStack,
            )
        }
    }

    /**
     * In view mode the result is false only when the container holds no overlay.
     */
    fun back(activity: FragmentActivity): Boolean {
        return if (useDialog) {
            dialogNavigation.back(activity)
        } else {
            viewNavigation.back(activity)
        }
    }

    fun closeAll(activity: FragmentActivity): Boolean {
        return if (useDialog) {
            dialogNavigation.closeAll(activity)
        } else {
            viewNavigation.closeAll(activity)
        }
    }

    /**
     * View mode may hold several overlays at once, so the last matching fragment in the manager's
     * list is treated as the top one. An empty container gives null.
     */
    fun currentOverlay(activity: FragmentActivity): Fragment? {
        return if (useDialog) {
            dialogNavigation.currentOverlay(activity)
        } else {
            viewNavigation.currentOverlays(activity).lastOrNull()
        }
    }

    /**
     * In view mode this counts every back stack entry of the activity's fragment manager, not only
     * entries added by overlays.
     */
    fun hasBackStack(activity: FragmentActivity): Boolean {
        return if (useDialog) {
            dialogNavigation.hasBackStack(activity)
        } else {
            viewNavigation.hasBackStack(activity)
        }
    }
}
