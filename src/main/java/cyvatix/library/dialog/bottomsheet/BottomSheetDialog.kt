/*
 * Extends the Material bottom sheet dialog so that, when a theme attribute allows it, touches
 * outside the sheet go to the visible window just beneath the dialog. Window root views come from
 * the hidden WindowManagerGlobal through reflection, top-most first. The target window is chosen
 * on each ACTION_DOWN and kept until ACTION_UP or ACTION_CANCEL. When a forwarded down lands on an
 * edit text, the sheets of this dialog and any dialogs above it are hidden and the keyboard is
 * requested. Back presses pass through a separate dispatcher.
 */
package cyvatix.library.dialog.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.children
import cyvatix.library.android.view.findViewInTree
import cyvatix.library.android.view.showKeyboard
import cyvatix.library.dialog.R.styleable
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.textfield.TextInputLayout
import java.lang.reflect.Method

class BottomSheetDialog(context: Context, theme: Int) :
    com.google.android.material.bottomsheet.BottomSheetDialog(context, theme) {

    private var dispatchTouchEventView: View? = null
    /**
     * Resolved on first use, so the window and its decor view must exist by the time the first
     * touch arrives; throws if the dialog has no window.
     */
    private val bottomSheetView: View by lazy {
        (window ?: throw IllegalArgumentException("Required value was null.")).decorView
            .findViewById(R.id.design_bottom_sheet)
    }
    private val windowManagerGlobal = WindowManagerGlobal()
    /**
     * Callbacks added here take priority; when none is enabled, the dispatcher falls back to the
     * base class's back handling.
     */
    internal val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }
    /**
     * Scratch rect shared by every contains call, so its contents are only meaningful right after
     * that call.
     */
    private val rect = Rect()
    private var isWindowAllowTouchOutside: Boolean = false

    init {
        // With no attribute set passed, only the dialog's theme can supply the flag; it stays
        // false if the theme leaves it unset.
        val array = this.context.obtainStyledAttributes(null, styleable.BottomSheetDialog, 0, 0)
        isWindowAllowTouchOutside = array.getBoolean(styleable.BottomSheetDialog_windowAllowTouchOutside, false)
        array.recycle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the dialog is restored from saved state.
        if (savedInstanceState == null) {
            // Drop focus from edit texts in other visible windows so they don't keep the keyboard
            windowManagerGlobal.getRootViews()
                ?.filter { it.windowVisibility == View.VISIBLE }
                ?.mapNotNull { it.findFocus() as? EditText }
                ?.forEach { it.clearFocus() }
        }
    }

    /**
     * The cast throws if the base behavior is not the BottomSheetBehavior type resolved here.
     */
    override fun getBehavior(): BottomSheetBehavior<FrameLayout> =
        super.getBehavior() as BottomSheetBehavior<FrameLayout>

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Touches outside the sheet go to the window behind the dialog when allowed
        if (event.action == MotionEvent.ACTION_DOWN) {
            // For example, with the flag on, a down outside the sheet's visible area targets the
            // rear window. With the flag off, or a down inside the sheet, the target is null and
            // the dialog handles the gesture.
            dispatchTouchEventView = if (isWindowAllowTouchOutside && !bottomSheetView.contains(event)) {
                findRearView()
            } else {
                null
            }
        }

        val dispatchToDispatchTouchEventView = dispatchTouchEventView?.dispatchTouchEvent(event)
        // A non-null target's result is used even when it is false; only a null target lets the
        // dialog itself handle the event.
        val ret = dispatchToDispatchTouchEventView ?: super.dispatchTouchEvent(event)

        dispatchTouchEventView?.let { view ->
            if (ret && event.action == MotionEvent.ACTION_DOWN) {
                val touchedEditText = findTouchedEditText(view, event)
                if (touchedEditText != null) {
                    cancelAllTopBottomSheetDialogs()
                    touchedEditText.showKeyboard(showKeyboardDelay = 500)
                }
            }
        }

        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            dispatchTouchEventView = null
        }

        return ret
    }

    // The visible root view directly below this dialog's window
    fun findRearView(): View? {
        val rootViews = windowManagerGlobal.getRootViews().orEmpty()
        // Because the list is top-most first, the window directly below sits at the next index.
        // For example, in [upper dialog, this dialog, activity], index 1 yields the activity.
        val currentDialogIndex = rootViews.indexOfFirst { it == window?.decorView }

        if (currentDialogIndex == -1) return null

        val rearView = rootViews.getOrNull(currentDialogIndex + 1)
        return if (rearView != null && rearView.windowVisibility == View.VISIBLE) rearView else null
    }

    fun findTouchedEditText(view: View, event: MotionEvent): EditText? {
        var targetView: View? = view
        // Each step picks the last visible child containing the touch, which is the one drawn on
        // top. A null child or a hidden view ends the loop.
        while (targetView?.visibility == View.VISIBLE) {
            when {
                targetView is EditText && targetView.contains(event) -> return targetView
                // Checked before the ViewGroup branch because a TextInputLayout is itself a
                // ViewGroup; it yields the edit text found in its tree.
                targetView is TextInputLayout && targetView.contains(event) ->
                    return targetView.findViewInTree<EditText>()

                targetView is ViewGroup ->
                    targetView = targetView.children.filter { it.visibility == View.VISIBLE && it.contains(event) }.lastOrNull()

                else -> return null
            }
        }
        return null
    }

    // Hides this dialog's bottom sheet and every bottom sheet shown above it
    fun cancelAllTopBottomSheetDialogs() {
        val rootViews = windowManagerGlobal.getRootViews().orEmpty()
        var isNeedCancel = false

        // Reversing gives bottom-most first, so only roots from this window upward are hidden.
        rootViews.reversed().forEach { rootView ->
            if (rootView == window?.decorView) {
                isNeedCancel = true
            }
            if (isNeedCancel) {
                val bottomSheet = rootView.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    // A sheet whose behavior cannot be obtained is skipped instead of aborting the
                    // loop.
                    val behavior = runCatching { BottomSheetBehavior.from(bottomSheet) }.getOrNull()
                    if (behavior != null) {
                        // Set first so the hidden state is accepted even for sheets configured as
                        // not hideable.
                        behavior.isHideable = true
                        behavior.state = STATE_HIDDEN
                    }
                }
            }
        }
    }

    private fun View.contains(ev: MotionEvent): Boolean {
        // Compares the view's visible area with the event's raw coordinates.
        getGlobalVisibleRect(rect)
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    // Reads the app's window root views through the hidden android.view.WindowManagerGlobal
    @SuppressLint("PrivateApi")
    class WindowManagerGlobal {
        /**
         * Any reflection failure surfaces on first access inside getRootViews, where runCatching
         * turns it into null.
         */
        val instance: Any by lazy {
            Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        }
        val getViewRootNamesMethod: Method by lazy { instance.javaClass.getMethod("getViewRootNames") }
        val getRootViewMethod: Method by lazy { instance.javaClass.getMethod("getRootView", String::class.java) }

        // Root views ordered by window type, top-most first; null if the hidden API fails
        fun getRootViews(): List<View>? = runCatching {
            val viewRootNames = getViewRootNamesMethod.invoke(instance) as Array<String>
            viewRootNames.map { getRootViewMethod.invoke(instance, it) as View }
        }.getOrNull()
            ?.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
            ?.reversed()
    }

    companion object
}
