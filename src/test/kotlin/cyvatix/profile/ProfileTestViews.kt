package cyvatix.profile

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, for at most five seconds. */
internal fun idle(done: () -> Boolean = { true }) {
    val end = System.currentTimeMillis() + 5000
    do {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    } while (!done() && System.currentTimeMillis() < end)
}
