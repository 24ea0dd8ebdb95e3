package cyvatix.common.ui.text.style

import android.graphics.Paint
import android.text.style.LineHeightSpan
import androidx.annotation.Px

/**
 * Set on the empty line between two paragraphs: makes that line [extraParagraphSpacing] tall
 * instead of a whole [lineHeight].
 */
class ParagraphSpacingSpan(
    @Px private val lineHeight: Int,
    @Px private val extraParagraphSpacing: Int,
) : LineHeightSpan {

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
        // The text view adds (lineHeight - font height) to every line, so the font part shrinks by
        // what the gap lacks of a whole line.
        val height = fm.descent - fm.ascent - (this.lineHeight - extraParagraphSpacing)
        fm.ascent = fm.descent - height
        fm.top = fm.ascent
        fm.bottom = fm.descent
    }
}
