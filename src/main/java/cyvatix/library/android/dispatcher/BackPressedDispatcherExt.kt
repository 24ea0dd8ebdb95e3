package cyvatix.library.android.dispatcher

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.WeakHashMap

/** The back handlers of each activity's started screens, the last started last. */
private val screenHandlers = WeakHashMap<Activity, MutableList<() -> Unit>>()

/**
 * Handles system back with [onBackPressed] while the fragment is started; the press goes no further.
 * The screen started last gets the press (a nested screen before the one that holds it).
 */
fun Fragment.addBackPressedDispatcher(onBackPressed: () -> Unit) {
    val activity = requireActivity()
    val handler = { onBackPressed() }
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        val handlers = screenHandlers.getOrPut(activity) { mutableListOf() }
        when (event) {
            Lifecycle.Event.ON_START -> handlers.add(handler)
            Lifecycle.Event.ON_STOP -> handlers.remove(handler)
            else -> Unit
        }
    })
}

/** Gives system back to the screen that handles it; false when no started screen does. */
fun Activity.dispatchBackPressedToScreens(): Boolean {
    val handler = screenHandlers[this]?.lastOrNull() ?: return false
    handler()
    return true
}
