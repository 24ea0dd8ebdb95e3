package cyvatix.library.snackbarscheduler

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import java.util.WeakHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Shows snackbars one at a time, in the order asked: each waits until the one before is dismissed.
 * A HIGH one dismisses the one shown.
 */
class SnackbarScheduler {
    enum class Priority { NORMAL, HIGH }

    private val mutex = Mutex()
    private var shown: Snackbar? = null

    suspend operator fun invoke(priority: Priority, snackbar: Lazy<Snackbar>) {
        if (priority == Priority.HIGH) shown?.dismiss()
        mutex.withLock { show(snackbar.value) }
    }

    private suspend fun show(snackbar: Snackbar) = suspendCancellableCoroutine { continuation ->
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                shown = null
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
        continuation.invokeOnCancellation { snackbar.dismiss() }
        shown = snackbar
        snackbar.show()
    }

    internal companion object {
        val schedulers = WeakHashMap<Any, SnackbarScheduler>()
    }
}

/** The scheduler of the fragment's activity, shared by its screens. */
val Fragment.snackbarScheduler: SnackbarScheduler
    get() = SnackbarScheduler.schedulers.getOrPut(requireActivity()) { SnackbarScheduler() }
