package cyvatix.library.android.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import kotlin.math.roundToInt

fun View.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

fun View.pxToDp(px: Int): Float = px / resources.displayMetrics.density

/** The first view of type [T] in this view's tree, this view included (depth first). */
inline fun <reified T : View> View.findViewInTree(): T? = findViewInTree(T::class.java)

fun <T : View> View.findViewInTree(type: Class<T>): T? {
    if (type.isInstance(this)) return type.cast(this)
    if (this is ViewGroup) {
        for (index in 0 until childCount) {
            getChildAt(index).findViewInTree(type)?.let { return it }
        }
    }
    return null
}

/** Focuses this view and opens the keyboard for it, after [showKeyboardDelay] ms. */
@JvmOverloads
fun View.showKeyboard(showKeyboardDelay: Long = 0) {
    postDelayed({
        requestFocus()
        inputMethodManager().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, showKeyboardDelay)
}

fun View.hideKeyboard() {
    inputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

private fun View.inputMethodManager() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
