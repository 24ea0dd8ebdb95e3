package cyvatix.library.android.dispatcher

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** System back handled by a screen while it lives (see [addBackPressedDispatcher]). */
object BackPressedDispatcher {
    fun addBackPressedDispatcher(fragment: Fragment, onBackPressed: () -> Unit): OnBackPressedCallback =
        fragment.addBackPressedDispatcher(onBackPressed)
}
