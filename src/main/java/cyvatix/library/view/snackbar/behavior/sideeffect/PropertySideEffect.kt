package cyvatix.library.view.snackbar.behavior.sideeffect

import android.util.Property
import android.view.View
import cyvatix.library.view.snackbar.behavior.DragSideEffect
import kotlin.math.abs

/**
 * Property side effect is an side effect that sets value to properties according to
 * provided linear dependency between [from] value and [to] value.
 *
 * @param from the start value at the offset 0.
 * @param to the end value at the max offset.
 * @param properties the target float properties for side effect.
 * The value that will be set to the properties will be calculated as [from] + ([to] - [from]) * |fraction|
 *
 * @see DragSideEffect
 */
public class PropertySideEffect(
    public val from: Float,
    public val to: Float,
    vararg properties: Property<View, Float>
) : DragSideEffect {

    public val properties: List<Property<View, Float>> = properties.toList()

    override fun invoke(child: View, fraction: Float) {
        // abs makes dragging either way give the same value. For example, from 1, to 0 and
        // fraction -0.25 give 0.75. Fraction is not clamped, so |fraction| > 1 goes beyond [from,
        // to].
        val value = from + ((to - from) * abs(fraction))
        properties.forEach { property ->
            property.set(child, value)
        }
    }
}
