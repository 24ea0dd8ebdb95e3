/*
 * Stacks a centred text view and a hidden spinner in one clickable frame, and swaps which of the
 * two is visible when progress starts or stops. isProgressAnimating reads the spinner's
 * visibility, so it stays true from a start call until the next stop call.
 */
package cyvatix.common.ui.widget.progressbutton

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible

/** A button that can be selected and that shows a spinner in place of its text while busy. */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val textView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * Hidden at first, so a new button shows its text and isProgressAnimating starts out false.
     */
    private val progressBar = ProgressBar(context).apply { isVisible = false }

    val isProgressAnimating: Boolean get() = progressBar.isVisible

    init {
        isClickable = true
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setStateSelected(selected: Boolean) {
        isSelected = selected
    }

    fun startProgressBarAnimation() {
        progressBar.isVisible = true
        textView.isVisible = false
    }

    fun stopProgressAnimation() {
        progressBar.isVisible = false
        textView.isVisible = true
    }
}
