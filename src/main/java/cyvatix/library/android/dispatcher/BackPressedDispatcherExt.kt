package cyvatix.library.android.dispatcher

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Handles system back with [onBackPressed] while the fragment lives; the press goes no further. */
fun Fragment.addBackPressedDispatcher(onBackPressed: () -> Unit): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    }
    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    return callback
}
