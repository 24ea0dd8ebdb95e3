package cyvatix.shared.performance

import android.os.SystemClock

/** Measures how long the app's screens take to show their content, in milliseconds. */
class PerformanceTracker {
    private val started = mutableMapOf<String, Long>()
    private val measured = mutableMapOf<String, Long>()

    fun start(trace: String) {
        started[trace] = SystemClock.elapsedRealtime()
    }

    fun stop(trace: String) {
        started.remove(trace)?.let { measured[trace] = SystemClock.elapsedRealtime() - it }
    }

    fun getDuration(trace: String): Long? = measured[trace]
}
