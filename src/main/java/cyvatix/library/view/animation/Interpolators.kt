package cyvatix.library.view.animation

import android.view.animation.Interpolator

/** Slow start, fast middle, slow end (cubic). */
object EaseInOutCubicInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float =
        if (input < 0.5f) 4 * input * input * input else 1 - (-2 * input + 2).let { it * it * it } / 2
}

/** Fast start, slowing to the end (quadratic). */
object EaseOutQuadInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 1 - (1 - input) * (1 - input)
}
