package cyvatix.common.ui.text.style

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/** A list item: [bullet] drawn at the start of its first line, the text indented past it by [gapWidth]. */
class BulletListSpan(
    private val bullet: String,
    private val gapWidth: Int,
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?,
    ) {
        if ((text as? Spanned)?.getSpanStart(this) != start) return
        val bulletX = if (dir > 0) x.toFloat() else x - paint.measureText(bullet)
        canvas.drawText(bullet, bulletX, baseline.toFloat(), paint)
    }
}
