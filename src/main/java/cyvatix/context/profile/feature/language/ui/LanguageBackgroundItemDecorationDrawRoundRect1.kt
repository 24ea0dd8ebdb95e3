/*
 * Traces the outline of a rectangle into a given Path, with one radius for both top corners and
 * another for both bottom corners. Corners are quadratic curves whose control point is the
 * rectangle's own corner.
 */
package cyvatix.context.profile.feature.language.ui

import android.graphics.Path
import android.graphics.RectF

internal class LanguageBackgroundItemDecorationDrawRoundRect1(private val rect: RectF, private val topRadius: Float, private val bottomRadius: Float) : Function1<Path, Unit> {
  override fun invoke(drawPath: Path) {
        // The path runs right edge → top → left → bottom and back up the right edge, returning to
        // its start without close(). Segments are appended to whatever the path already holds.
        drawPath.apply {
            // top side
            moveTo(rect.right, rect.top + topRadius) // right point
            if (topRadius != 0f) {
                // top-right corner
                rQuadTo(0f, -topRadius, -topRadius, -topRadius)
            }
            lineTo(rect.left + topRadius, rect.top)
            if (topRadius != 0f) {
                // top-left corner
                rQuadTo(-topRadius, 0f, -topRadius, topRadius)
            }

            // left side
            lineTo(rect.left, rect.bottom - bottomRadius)
            if (bottomRadius != 0f) {
                // bottom-left corner
                rQuadTo(0f, bottomRadius, bottomRadius, bottomRadius)
            }

            // bottom side
            lineTo(rect.right - bottomRadius, rect.bottom)

            // bottom right corner
            rQuadTo(bottomRadius, 0f, bottomRadius, -bottomRadius)

            // right side
            lineTo(rect.right, rect.top + topRadius)
        }
  }
}
