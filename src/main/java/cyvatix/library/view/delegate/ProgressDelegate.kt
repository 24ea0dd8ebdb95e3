package cyvatix.library.view.delegate

import android.graphics.Canvas
import android.os.Bundle

/** How a [cyvatix.library.view.ProgressBar] shows its progress. */
interface ProgressDelegate {

    /** Progress as a fraction, 0 to 1. */
    fun setProgress(progress: Float)

    fun drawProgress(canvas: Canvas)

    fun onSaveInstanceState(): Bundle = Bundle()

    fun onRestoreInstanceState(bundle: Bundle) = Unit
}
