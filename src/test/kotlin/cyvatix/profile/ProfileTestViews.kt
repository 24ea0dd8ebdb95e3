package cyvatix.profile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, for at most five seconds. */
internal fun idle(done: () -> Boolean = { true }) {
    val end = System.currentTimeMillis() + 5000
    do {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    } while (!done() && System.currentTimeMillis() < end)
}

internal fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
