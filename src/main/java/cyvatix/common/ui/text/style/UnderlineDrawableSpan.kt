/*
 * Draws a drawable as an underline under the text of each line a span covers. The width is
 * measured from the line start to the last character that is not whitespace. The drawable's top
 * sits baselineOffset pixels below the baseline, and it is thickness pixels tall.
 */
package cyvatix.common.ui.text.style

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.LineBackgroundSpan
import androidx.annotation.Px

/**
 * Usage example:
 *
 * spannableBuilder.setSpan(
 *     UnderlineDrawableSpan(drawable, thickness, baselineOffset),
 *     /* start = */ 0,
 *     /* end = */ 5,
 *     Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
 * )
 */
class UnderlineDrawableSpan(
        private val drawable: Drawable,
        @Px private val thickness: Int,
        @Px private val baselineOffset: Int
) : LineBackgroundSpan {

    override fun drawBackground(
            canvas: Canvas,
            paint: Paint,
            left: Int,
            right: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence,
            start: Int,
            end: Int,
            lineNumber: Int
    ) {
        // A line made only of whitespace ends at start, which gives a width of 0 and draws nothing
        // visible.
        val endIndex = findEnd(text, start, end)
        val width = paint.measureText(text, start, endIndex).toInt()
        val drawableTop = baseline + baselineOffset

        // Bounds are set on the mutated drawable, starting at x 0 rather than at left.
        val tintedDrawable = drawable.mutate()
        tintedDrawable.setBounds(0, drawableTop, width, drawableTop + thickness)
        tintedDrawable.draw(canvas)
    }

    // end of the line without its trailing whitespace
    fun findEnd(text: CharSequence, start: Int, end: Int): Int {
        // Example: text "ab  " with start 0 and end 4. Index i steps back past both spaces to 1,
        // and the method returns 2, so only "ab" is measured.
        var i = end - 1
        if (start > i) {
            return start
        }
        while (text[i].isWhitespace()) {
            if (i == start) {
                return start
            }
            i--
        }
        // When the line runs to the end of the text and its last character is not whitespace, i
        // equals end - 1, so the method returns end.
        return if (end != text.length || i != text.lastIndex) i + 1 else end
    }
}
