/*
 * Holds the sign-in layout's views, looked up by id once in bind, so the fragment reaches them
 * without further lookups.
 */
package cyvatix.profile.auth.impl.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cyvatix.profile.auth.impl.R
import cyvatix.profile.auth.impl.ui.view.AuthVariantsView

/** View binding of fragment_auth. */
class FragmentAuthBinding private constructor(
    val root: View,
    val toolbar: Toolbar,
    val authTitleTextView: TextView,
    val authSubtitleTextView: TextView,
    val authVariantsView: AuthVariantsView,
) {
    companion object {
        /**
         * The given view becomes root, and each other view is looked up beneath it.
         */
        @JvmStatic
        fun bind(view: View) = FragmentAuthBinding(
            view,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.authTitleTextView),
            view.findViewById(R.id.authSubtitleTextView),
            view.findViewById(R.id.authVariantsView),
        )
    }
}
