/*
 * Extends the platform TextAppearanceSpan so that a colour list passed in code overrides the
 * style's text colour.
 */
package cyvatix.common.ui.text.style

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextPaint
import androidx.annotation.StyleRes

/** The text appearance of [resId], in [textColor] when one is given. */
class TextAppearanceSpan(
    context: Context,
    @StyleRes resId: Int,
    private val textColor: ColorStateList? = null,
) : android.text.style.TextAppearanceSpan(context, resId) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Picks the colour for the paint's drawable state, falling back to the list's default;
        // with no textColor the style's colour stays.
        textColor?.let { ds.color = it.getColorForState(ds.drawableState, it.defaultColor) }
    }
}
