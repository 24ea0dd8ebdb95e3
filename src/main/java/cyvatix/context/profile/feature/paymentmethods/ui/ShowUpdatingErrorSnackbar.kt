/*
 * Queues a snackbar on the fragment's snackbar scheduler at the given priority; the factory is
 * wrapped in lazy, so the Snackbar is built on first access rather than at call time.
 */
package cyvatix.context.profile.feature.paymentmethods.ui

import androidx.fragment.app.Fragment
import cyvatix.library.snackbarscheduler.SnackbarScheduler
import cyvatix.library.snackbarscheduler.snackbarScheduler
import com.google.android.material.snackbar.Snackbar

suspend fun showUpdatingErrorSnackbar(
    fragment: Fragment,
    priority: SnackbarScheduler.Priority,
    snackbar: () -> Snackbar
) {
    fragment.snackbarScheduler.invoke(
        priority,
        lazy(snackbar)
    )
}
