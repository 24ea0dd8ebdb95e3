/*
 * Wraps another drawable and clips its drawing to the outline that a Material ShapeAppearanceModel
 * gives for the current bounds.
 */
package cyvatix.common.ui.drawable

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapeAppearancePathProvider

/** [drawable] cut to the shape of [shapeAppearanceModel] (its corners). */
class ShapeableDrawable(
    drawable: Drawable,
    shapeAppearanceModel: ShapeAppearanceModel,
) : DrawableWrapper(drawable) {

    var shapeAppearanceModel: ShapeAppearanceModel = shapeAppearanceModel
        set(value) {
            field = value
            // Asks the host to redraw, so the new corners show on the next draw.
            invalidateSelf()
        }

    private val path = Path()
    private val pathProvider = ShapeAppearancePathProvider()

    override fun draw(canvas: Canvas) {
        path.reset()
        // The path is rebuilt on each draw from the current bounds at scale 1, so it follows size
        // changes without a bounds callback.
        pathProvider.calculatePath(shapeAppearanceModel, 1f, RectF(bounds), path)
        // Saving and restoring keeps the clip from reaching what the canvas draws next.
        val saved = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(saved)
    }
}
