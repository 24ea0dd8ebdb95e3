package cyvatix.library.view.snackbar.behavior.sideeffect

import android.view.View
import cyvatix.library.view.snackbar.behavior.DragSideEffect

/**
 * Side effect that combines together several side effects.
 *
 * @param sideEffects side effects that would be invoked.
 *
 * @see DragSideEffect
 */
public class MultiSideEffect(
    vararg sideEffects: DragSideEffect
) : DragSideEffect {

    public val sideEffects: List<DragSideEffect> = sideEffects.toList()

    override fun invoke(child: View, fraction: Float) {
        // Every effect receives the same child and fraction, in the order they were passed.
        sideEffects.forEach { it.invoke(child, fraction) }
    }
}
