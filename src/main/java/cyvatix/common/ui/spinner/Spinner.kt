/*
 * A ProgressBar that is set to indeterminate when built, for loading states that show no progress
 * value.
 */
package cyvatix.common.ui.spinner

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** Indeterminate round progress indicator. */
open class Spinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs) {

    init {
        isIndeterminate = true
    }
}
