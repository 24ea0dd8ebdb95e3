/*
 * Wraps the language selector's root view with its toolbar and list, each looked up by id once in
 * bind, so callers reach them as fields.
 */
package cyvatix.context.profile.feature.language.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import cyvatix.context.profile.feature.language.R

/** View binding of fragment_language_selector. */
class FragmentLanguageSelectorBinding private constructor(
    val root: View,
    val toolbar: Toolbar,
    val recyclerView: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentLanguageSelectorBinding(view, view.findViewById(R.id.toolbar), view.findViewById(R.id.recyclerView))
    }
}
