/*
 * Shows one language in the selector list and passes that language's info to the listener when its
 * row is tapped.
 */
package cyvatix.context.profile.feature.language.ui

import android.widget.TextView
import androidx.core.view.isVisible
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import cyvatix.context.profile.feature.language.R

/** A row of the language list: the name, and a check when it is the app's language. */
internal class LanguageItem(
    private val data: LanguageSelectorScreenState.LanguageInfo,
    private val clickListener: (LanguageSelectorScreenState.LanguageInfo) -> Unit,
    private val isSelected: Boolean,
) : Item<GroupieViewHolder>(data.locale.ordinal.toLong()) {

    override fun getLayout(): Int = R.layout.item_language

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.languageNameTextView).text = data.name
        viewHolder.itemView.findViewById<TextView>(R.id.languageSelectedView).isVisible = isSelected
        // The listener is set again on each bind because a recycled view keeps the previous item's
        // listener.
        viewHolder.itemView.setOnClickListener { clickListener(data) }
    }

    /**
     * Rows count as equal when both the info and the check match, so a change of language only
     * rebinds rows whose check changed; the id comes from the locale's ordinal, so two rows of one
     * locale would share an id.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean =
        other is LanguageItem && other.data == data && other.isSelected == isSelected
}
