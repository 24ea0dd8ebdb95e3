/*
 * Base fragment that lazily resolves its dependencies, installs the toolbar found by toolbarId as
 * the host's support action bar, and can act as an overlay. The overlay flag is saved with the
 * instance state and read back in onViewCreated before the toolbar is attached. A restored overlay
 * therefore gets the same tap-to-close background, navigation mode and onOverlayOpened callback.
 * Dialog helpers forward to the host BaseActivity's dialogDelegate.
 */
package cyvatix.shared.base

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.statusbar.StatusBarUtils
import cyvatix.common.ui.widget.toolbar.AsToolbar
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.library.navigation.AppRouter
import cyvatix.library.navigation.BackPressable
import cyvatix.library.navigation.OverlayListener
import kotlin.LazyThreadSafetyMode

@SuppressLint("BackPressedDispatcher")
abstract class BaseFragment : Fragment(), BackPressable, OverlayListener {
    open var closeOverlayWhenBgClicked = true
    var toolbar: AsToolbar? = null
        private set
    /**
     * Must be set before onViewCreated runs for the background listener and navigation mode to
     * apply; onViewCreated also restores it from saved state.
     */
    var isOverlay = false

    /**
     * Resolved on first access and then cached; LazyThreadSafetyMode.NONE adds no locking, so the
     * first access should come from a single thread.
     */
    val dependencies by lazy(LazyThreadSafetyMode.NONE) {
        getDependenciesProvider(this).find<BaseFragmentDependencies>()
    }

    fun getApplication(): Application = dependencies.application()

    private fun getAppRouter(): AppRouter = dependencies.appRouter()

    /**
     * Throws when detached; returns null when the host activity is not a BaseActivity.
     */
    fun getBaseActivity(): BaseActivity? {
        if (activity == null) {
            throw NullPointerException("Activity is null. Maybe you are trying to get activity from the wrong place.")
        }
        return activity as? BaseActivity
    }

    /**
     * Throws when detached, and the unchecked cast throws ClassCastException if the host is not an
     * AppCompatActivity.
     */
    fun getParentActivity(): AppCompatActivity {
        if (activity == null) {
            throw NullPointerException("Activity is null. Maybe you are trying to get activity from the wrong place.")
        }
        return activity as AppCompatActivity
    }

    abstract val toolbarId: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            isOverlay = savedInstanceState.getBoolean("saved_state_is_overlay")
        }

        // Runs after isOverlay is read back from the bundle, so a recreated overlay's toolbar gets
        // its navigation mode too.
        attachToolbar(view)

        // A clickable root consumes touches, so they don't reach views behind the overlay.
        if (isOverlay) {
            view.isClickable = true
        }
        // A tap on the overlay's own background closes it.
        if (isOverlay) {
            view.setOnClickListener(
                object : MonkeySafeClickListener() {
                    override fun onSafeClick(v: View) {
                        if (closeOverlayWhenBgClicked) {
                            activity?.onBackPressed()
                        }
                    }
                },
            )
        }

        if (savedInstanceState != null) {
            onOverlayOpened()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")

        outState.putBoolean("saved_state_is_overlay", isOverlay)

        super.onSaveInstanceState(outState)
    }

    override fun onOverlayOpened() {
    }

    override fun onOverlayClosed() {
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // Detaches any navigation listener before the view is released, so the toolbar keeps no
        // callback into this fragment.
        toolbar?.setNavigationOnClickListener(null)

        super.onDestroyView()
    }

    fun addPaddingForStatusBar(view: View) {
        StatusBarUtils.addStatusBarPaddingToView(view)
    }

    /**
     * These dialog helpers do nothing, or report false, when the host isn't a BaseActivity or has
     * no dialogDelegate.
     */
    fun createDialog(dialogFragment: DialogFragment) {
        getBaseActivity()?.dialogDelegate?.createDialog(dialogFragment)
    }

    fun dismissDialog() {
        getBaseActivity()?.dialogDelegate?.dismissDialog()
    }

    fun setTitle(id: Int) {
        toolbar?.setToolbarTitle(id)
    }

    fun setTitle(title: String) {
        toolbar?.setToolbarTitle(title)
    }

    fun reattachToolbar() {
        setUpToolbar()
    }

    /**
     * Must run after the view exists; toolbar stays null when toolbarId is not in the layout,
     * which turns setTitle and setUpToolbar into no-ops.
     */
    fun attachToolbar(view: View) {
        toolbar = view.findViewById(toolbarId)
        setUpToolbar()
    }

    fun dialogIsVisible(): Boolean {
        return getBaseActivity()?.dialogDelegate?.isDialogVisible() ?: false
    }

    private fun setUpToolbar() {
        toolbar?.let { toolbar ->
            val activity = getBaseActivity() ?: getParentActivity()
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.setDisplayShowTitleEnabled(false)

            // Navigation mode 0 means none is set yet; 1 and 2 depend on the overlay back stack
            if (isOverlay && toolbar.navigationMode == 0) {
                // Assigned only while the mode is still 0, so reattachToolbar keeps a mode that
                // was already chosen.
                toolbar.navigationMode = if (getAppRouter().overlayHasBackStack()) {
                    1
                } else {
                    2
                }
            }
        }
    }

    companion object
}
