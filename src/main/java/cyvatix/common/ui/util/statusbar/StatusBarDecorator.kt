package cyvatix.common.ui.util.statusbar

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cyvatix.common.ui.util.decorView
import cyvatix.common.ui.util.extractActivity
import cyvatix.common.ui.util.findParentById

import java.lang.ref.WeakReference
import java.util.LinkedList

import kotlin.reflect.KClass

/**
 * Tracks fragment views as they are created and destroyed. Sets the light status bar flag from the
 * first entry in decorations. The activity is held weakly.
 */
class StatusBarDecorator(
    activity: FragmentActivity
) {

    private val weakActivity = WeakReference(activity)
    /**
     * Flag captured once at construction. It is used when no decoration decides.
     */
    // Slip mended: decorView is the extension Activity.decorView(), not a function of the activity.
    private val defaultStatusBar = activity.decorView().systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

    private val overlayContainers = mutableSetOf<Int>()
    private val bottomSheetContainers = mutableSetOf<Int>()
    private val darkBackgroundFragments = mutableSetOf<KClass<out Fragment>>()

    /**
     * Reused buffer, so locating views allocates nothing per callback.
     */
    private val viewLocation = IntArray(2)
    private val decorations = LinkedList<Decoration>()

    init {
        // Recursive registration, so child fragments are tracked as well.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(LifecycleCallbacks(), true)
    }

    /**
     * Manually update the status bar state.
     *
     * @param usePreviousDecoration If true method will update the state of the status bar based on the decoration with the second highest priority.
     */
    fun invalidate(usePreviousDecoration: Boolean = false) {
        // Throws IllegalArgumentException once the activity has been collected.
        val activity = requireNotNull(weakActivity.get()) {
            "Updating the status bar is not possible since the activity is destroyed."
        }

        // In night mode the light flag is always cleared, whatever the decorations say.
        val isNightMode = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        val isLightStatusBar = (if (isNightMode) {
            false
        } else if (usePreviousDecoration) {
            // Index 1 is the entry just below the current top one.
            decorations.getOrNull(1)?.isLightStatusBar()
        } else {
            decorations.firstOrNull()?.isLightStatusBar()
        }) ?: defaultStatusBar

        activity.decorView().systemUiVisibility = when {
            isLightStatusBar -> activity.decorView().systemUiVisibility or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else -> activity.decorView().systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Specifies the id of the container that should be positioned over the entire activity.
     * It is possible to replace the content of the container without losing the Overlay status.
     */
    fun addOverlayContainer(@IdRes containerId: Int) = apply {
        overlayContainers.add(containerId)
    }

    /**
     * Specifies the id of the container that should be positioned at the bottom of the activity.
     * It is possible to replace the content of the container without losing the bottom sheet status.
     */
    fun addBottomSheetContainer(@IdRes containerId: Int) = apply {
        bottomSheetContainers.add(containerId)
    }

    /**
     * Specifies the fragment that is destined to be placed on the top of the screen and that
     * have a dark background.
     */
    fun addDarkBackgroundFragment(`class`: KClass<out Fragment>) = apply {
        darkBackgroundFragments.add(`class`)
    }

    // <-----------------!! ATTENTION !!------------------
    //   - Bottom sheets cannot change the status bar color.
    private fun Decoration.isLightStatusBar() = when (type) {
        Decoration.Type.BOTTOM_SHEET -> false
        else -> when {
            isDarkBackground(fragment) -> false
            else -> extractStatusBarDecoration(fragment)?.isLightStatusBar() ?: true
        }
    }

    private fun isDarkBackground(fragment: Fragment): Boolean {
        // isAssignableFrom makes subclasses of a registered class count as dark too.
        return darkBackgroundFragments.any { it.java.isAssignableFrom(fragment::class.java) }
    }

    private fun extractStatusBarDecoration(fragment: Fragment?): StatusBarDecoration? {
        return if (fragment == null) {
            null
        } else if (fragment is StatusBarDecoration) {
            fragment
        } else {
            extractStatusBarDecoration(fragment.parentFragment)
        }
    }

    companion object {

        fun fromContext(context: Context): StatusBarDecorator? {
            return (context.extractActivity() as? StatusBarDecoratorProvider)?.getStatusBarDecorator()
        }
    }

    private inner class LifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentViewCreated(fragmentManager: FragmentManager, fragment: Fragment, view: View, savedInstanceState: Bundle?) {
            when {
                // Check order matters: overlay wins over bottom sheet, and bottom sheet wins over
                // top of screen. Other views are not tracked.
                view.isOverlay() -> Decoration(fragment, Decoration.Type.OVERLAY)
                view.isBottomSheet() -> Decoration(fragment, Decoration.Type.BOTTOM_SHEET)
                view.isTopOfScreen() -> Decoration(fragment, Decoration.Type.NORMAL)
                else -> null
            }?.let { decoration ->
                if (decorations.isEmpty() || decoration.type != Decoration.Type.NORMAL) {
                    decorations.addFirst(decoration)
                } else {
                    val index = decorations.indexOfFirst { it.type == Decoration.Type.NORMAL }
                    // indexOfFirst gives -1 when no normal entry exists, so the entry is inserted
                    // at the end.
                    decorations.add(if (index < 0) decorations.size else index, decoration)
                }
                // Collections sort is stable. Parents move after their descendants, and unrelated
                // entries keep their insertion order.
                decorations.sort()

                invalidate()
            }
        }

        override fun onFragmentViewDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
            decorations.iterator().run {
                while (hasNext()) {
                    // Only the first entry for this fragment is removed.
                    if (next().fragment == fragment) {
                        remove()
                        invalidate()
                        break
                    }
                }
            }
        }

        private fun View.isOverlay() = overlayContainers.any { findParentById(this, it) != null }

        private fun View.isBottomSheet() = bottomSheetContainers.any { findParentById(this, it) != null }

        private fun View.isTopOfScreen(): Boolean {
            getLocationInWindow(viewLocation)
            // Only the vertical position is checked: the view must touch the window's top edge.
            return viewLocation[1] == 0
        }
    }

    data class Decoration(
        val fragment: Fragment,
        val type: Type,
    ) : Comparable<Decoration> {

        /**
         * A parent sorts after its descendants, so the innermost fragment comes first. Unrelated
         * fragments compare equal.
         */
        override fun compareTo(other: Decoration) = when {
            isParent(fragment, other.fragment) -> +1
            isParent(other.fragment, fragment) -> -1
            else -> 0
        }

        /**
         * Walks up the child's ancestors only, so a fragment is never its own parent.
         */
        private fun isParent(parent: Fragment, child: Fragment): Boolean {
            var parentOfChild: Fragment? = child.parentFragment
            while (parentOfChild != null) {
                when (parentOfChild) {
                    parent -> return true
                    else -> parentOfChild = parentOfChild.parentFragment
                }
            }
            return false
        }

        enum class Type {
            OVERLAY,
            BOTTOM_SHEET,
            NORMAL
        }
    }
}
