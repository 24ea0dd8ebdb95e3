/*
 * Shows overlays as fragments added to one container of the activity's support fragment manager,
 * and reports opens and closes on a relay. Each method locates overlays through currentOverlays
 * and treats the last one as the top. A first overlay gets overlay animations, while later ones
 * get fragment animations. Only overlays opened on top of another can join the back stack, so
 * back() pops when it can and otherwise removes the top overlay directly.
 */
package cyvatix.library.navigation

import android.provider.Settings
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Incapsulate navigation logic for overlays shown as fragments in a view container.
 */
class OverlayViewNavigation(
    @IdRes private val containerId: Int,
) {
    val navigationEvents: PublishRelay<NavigationEvent> = PublishRelay.create<NavigationEvent>()

    fun add(
        activity: FragmentActivity,
        fragment: Fragment,
        addToBackStack: Boolean,
    ) {
        val currentOverlay = currentOverlays(activity).lastOrNull()
        val fragmentManager = activity.supportFragmentManager

        fragmentManager.commitAllowingStateLoss {
            // A scale of 0 means system animations are turned off, so no custom animations are
            // set. If the setting cannot be read, the default of 1.0 keeps animations on.
            if (Settings.Global.getFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0f) {
                if (currentOverlay != null) {
                    setCustomAnimations(R.animator.fragment_open_enter, R.animator.fragment_open_exit)
                } else {
                    setCustomAnimations(R.anim.overlay_open_enter, R.anim.overlay_open_exit)
                }
            }
            add(containerId, fragment)
            // The first overlay never goes on the back stack, even when asked, so closing it goes
            // through remove in back() rather than a pop.
            if (addToBackStack && currentOverlay != null) {
                addToBackStack(null)
            }
        }
        navigationEvents.accept(OpenOverlayEvent(fragment::class.java))
    }

    fun replace(
        activity: FragmentActivity,
        fragment: Fragment,
        addToBackStack: Boolean,
    ) {
        val overlays = currentOverlays(activity)
        // With two or more overlays the check throws and runCatching turns that into null. The
        // replace then proceeds as if none were shown: it uses the first-overlay animations and
        // adds no back stack entry.
        val currentOverlay = runCatching {
            check(overlays.size <= 1) {
                "Failed to replace overlay, because container contains more than one overlays"
            }
            overlays.lastOrNull()
        }.getOrNull()
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.commitAllowingStateLoss {
            if (Settings.Global.getFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0f) {
                if (currentOverlay != null) {
                    setCustomAnimations(R.animator.fragment_open_enter, R.animator.fragment_open_exit)
                } else {
                    setCustomAnimations(R.anim.overlay_open_enter, R.anim.overlay_open_exit)
                }
            }
            replace(containerId, fragment)
            if (addToBackStack && currentOverlay != null) {
                addToBackStack(null)
            }
        }
        navigationEvents.accept(OpenOverlayEvent(fragment::class.java))
    }

    fun back(activity: FragmentActivity): Boolean {
        val overlay = currentOverlays(activity).lastOrNull() ?: return false
        val fragmentManager = activity.supportFragmentManager
        runCatching {
            // popBackStackImmediate returns false when there is nothing to pop, for example with a
            // single overlay. In that case the top overlay is removed with a close animation
            // instead.
            if (!fragmentManager.popBackStackImmediate()) {
                fragmentManager.commitAllowingStateLoss {
                    if (Settings.Global.getFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0f) {
                        setCustomAnimations(R.anim.overlay_close_enter, R.anim.overlay_close_exit)
                    }
                    remove(overlay)
                    navigationEvents.accept(CloseOverlayEvent(overlay::class.java))
                }
            } else {
                navigationEvents.accept(CloseOverlayEvent(overlay::class.java))
            }
        }
        // True whenever an overlay was present, even if the pop or removal threw and runCatching
        // swallowed the error.
        return true
    }

    fun closeAll(activity: FragmentActivity): Boolean {
        val overlays = currentOverlays(activity)
        if (overlays.isEmpty()) {
            return false
        }
        val fragmentManager = activity.supportFragmentManager
        // All overlays leave in one transaction, but no back stack entries are popped, so
        // hasBackStack may still return true afterwards.
        fragmentManager.commitAllowingStateLoss {
            if (Settings.Global.getFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0f) {
                setCustomAnimations(R.anim.overlay_close_enter, R.anim.overlay_close_exit)
            }
            for (overlay in overlays) {
                remove(overlay)
            }
        }
        overlays.forEach { overlay ->
            navigationEvents.accept(CloseOverlayEvent(overlay::class.java))
        }
        return true
    }

    /**
     * Matching on both container id and isAdded excludes fragments that are being removed or were
     * never attached to this container.
     */
    fun currentOverlays(activity: FragmentActivity): List<Fragment> {
        return activity.supportFragmentManager.fragments
            .filter { it.id == containerId && it.isAdded }
    }

    fun hasBackStack(activity: FragmentActivity): Boolean {
        val fragmentManager = activity.supportFragmentManager
        return fragmentManager.backStackEntryCount > 0
    }
}
