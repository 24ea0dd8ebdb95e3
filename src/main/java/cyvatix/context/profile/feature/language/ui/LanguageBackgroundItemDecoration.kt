/*
 * Paints a white background behind each visible row of the language list, rounding only the list's
 * first and last rows so that the rows read as one card.
 */
package cyvatix.context.profile.feature.language.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView

/** A white card under the list: its first row has rounded top corners, its last rounded bottom ones. */
internal class LanguageBackgroundItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val radius = 8 * context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter nothing is drawn; the item count tells which position is the last.
        val count = parent.adapter?.itemCount ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children with no adapter position get no background.
            if (position == RecyclerView.NO_POSITION) continue
            // translationY is added so that the background moves with rows while they animate.
            val rect = RectF(child.left.toFloat(), child.top + child.translationY, child.right.toFloat(), child.bottom + child.translationY)
            val path = Path()
            // The radius is 8dp in pixels; a one-row list gets all four corners rounded, since
            // position 0 is then also count - 1.
            LanguageBackgroundItemDecorationDrawRoundRect1(
                rect,
                topRadius = if (position == 0) radius else 0f,
                bottomRadius = if (position == count - 1) radius else 0f,
            ).invoke(path)
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
