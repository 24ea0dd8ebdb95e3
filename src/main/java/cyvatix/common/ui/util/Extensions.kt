/*
 * Small View helpers: debounced clicks, string and colour look-ups through the view's context, a
 * walk up to an ancestor with a given id, and an Rx subscription tied to a lifecycle.
 */
package cyvatix.common.ui.util

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

fun View.onSafeClick(action: (View) -> Unit) {
	// Each call makes a new listener with its own 500 ms window, which replaces any listener set
	// before.
	setOnClickListener(object : MonkeySafeClickListener() {
		override fun onSafeClick(v: View) = action(v)
	})
}

fun View.getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
	context.getString(resId, *formatArgs)

/** [view]'s string [resId], formatted with [formatArgs]. */
@JvmName("getStringOf")
fun getString(view: View, @StringRes resId: Int, vararg formatArgs: Any?): String = view.getString(resId, *formatArgs)

@ColorInt
fun View.getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

/** The view itself or its nearest ancestor with the id [id], or null. */
fun findParentById(view: View, @IdRes id: Int): View? {
	var current: View? = view
	while (current != null) {
		if (current.id == id) return current
		// The walk ends at the first parent that is not a View, such as the view root.
		current = current.parent as? View
	}
	return null
}

/** Disposes this subscription when [owner] is destroyed. */
fun Disposable.disposeOnDestroy(owner: LifecycleOwner) {
	owner.lifecycle.addObserver(object : LifecycleEventObserver {
		override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
			if (event == Lifecycle.Event.ON_DESTROY) {
				// The observer removes itself before disposing, so the lifecycle keeps no
				// reference to it once destroyed.
				source.lifecycle.removeObserver(this)
				dispose()
			}
		}
	})
}
