package cyvatix.common.ui.input.text.style

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * Marks the empty slots of a masked text, which are not input, and paints them in [color].
 */
class MaskSpan(@ColorInt color: Int) : ForegroundColorSpan(color)
