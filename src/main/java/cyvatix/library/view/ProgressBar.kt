/*
 * View that hands drawing and progress to a swappable delegate and keeps the delegate's state
 * across saves. With no delegate it draws nothing and ignores setProgress.
 */
package cyvatix.library.view

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import cyvatix.library.view.delegate.ProgressDelegate

/** A bar drawn by its [delegate], which keeps the progress and its animation. */
class ProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var delegate: ProgressDelegate? = null
        set(value) {
            field = value
            // Redraws at once, so a new delegate shows without waiting for a progress change.
            invalidate()
        }

    fun setProgress(progress: Float) {
        delegate?.setProgress(progress)
    }

    override fun onDraw(canvas: Canvas) {
        delegate?.drawProgress(canvas)
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        // The state is a Bundle holding the platform's state and, when a delegate is set, the
        // delegate's own bundle.
        putParcelable(SUPER_STATE, super.onSaveInstanceState())
        delegate?.let { putBundle(DELEGATE_STATE, it.onSaveInstanceState()) }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle ?: return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE))
        // Delegate state is applied only if a delegate is already set when restore runs.
        bundle.getBundle(DELEGATE_STATE)?.let { delegate?.onRestoreInstanceState(it) }
    }

    private companion object {
        const val SUPER_STATE = "super"
        const val DELEGATE_STATE = "delegate"
    }
}
