package cyvatix.library.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Incapsulate navigation logic for overlays shown as full-screen dialogs, one dialog per overlay.
 */
class OverlayDialogNavigation {

    val navigationEvents: PublishRelay<NavigationEvent> = PublishRelay.create<NavigationEvent>()

    /** Dialogs closed all at once here, whose close is reported then rather than when destroyed. */
    private val reported = mutableSetOf<Fragment>()

    /** Reports a dialog that the user closed by itself (back key) as closed too. */
    fun setupCloseCallback(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    val wasReported = reported.remove(f)
                    val overlay = (f as? OverlayDialogFragment)?.overlay ?: return
                    if (!activity.isChangingConfigurations && !wasReported) {
                        navigationEvents.accept(CloseOverlayEvent(overlay::class.java))
                    }
                }
            },
            false,
        )
    }

    fun add(activity: FragmentActivity, fragment: Fragment, addToBackStack: Boolean) {
        OverlayDialogFragment().also { it.pending = fragment }
            .show(activity.supportFragmentManager, OverlayDialogFragment.TAG)
        navigationEvents.accept(OpenOverlayEvent(fragment::class.java))
    }

    /** Closes the shown overlays, then shows this one alone. */
    fun replace(activity: FragmentActivity, fragment: Fragment, addToBackStack: Boolean) {
        closeAll(activity)
        add(activity, fragment, addToBackStack)
    }

    fun back(activity: FragmentActivity): Boolean {
        val dialog = dialogs(activity).lastOrNull() ?: return false
        dialog.dismissAllowingStateLoss()
        return true
    }

    fun closeAll(activity: FragmentActivity): Boolean {
        val dialogs = dialogs(activity)
        dialogs.forEach { it.dismissAllowingStateLoss() }
        // The dialogs go only when the dismissals run, after an overlay that replaces them has
        // reported itself open; their close is reported now, before that.
        dialogs.forEach { dialog ->
            dialog.overlay?.let { overlay ->
                reported += dialog
                navigationEvents.accept(CloseOverlayEvent(overlay::class.java))
            }
        }
        return dialogs.isNotEmpty()
    }

    fun currentOverlay(activity: FragmentActivity): Fragment? = dialogs(activity).lastOrNull()?.overlay

    fun hasBackStack(activity: FragmentActivity): Boolean = dialogs(activity).size > 1

    private fun dialogs(activity: FragmentActivity): List<OverlayDialogFragment> =
        activity.supportFragmentManager.fragments.filterIsInstance<OverlayDialogFragment>().filter { !it.isRemoving }
}

/** The full-screen dialog that holds one overlay screen as its child. */
class OverlayDialogFragment : DialogFragment() {

    internal var pending: Fragment? = null

    val overlay: Fragment? get() = childFragmentManager.findFragmentById(R.id.navigation_overlay_content) ?: pending

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
        pending?.let { childFragmentManager.beginTransaction().add(R.id.navigation_overlay_content, it).commit() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.navigation_overlay_content }

    companion object {
        const val TAG = "overlay_dialog"
    }
}
