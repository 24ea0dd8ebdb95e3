package cyvatix.library.android.dispatcher

import androidx.fragment.app.Fragment

/** System back handled by a screen while it is started (see [addBackPressedDispatcher]). */
object BackPressedDispatcher {
    fun addBackPressedDispatcher(fragment: Fragment, onBackPressed: () -> Unit) =
        fragment.addBackPressedDispatcher(onBackPressed)
}
