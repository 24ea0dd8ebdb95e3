/*
 * A list item for one informer paragraph; as a data class, its equality covers both the text and
 * the padding.
 */
package cyvatix.flights.search.virtualinterline.informer.presentation

import android.widget.TextView
import androidx.core.view.updatePadding
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import cyvatix.flights.search.virtualinterline.informer.R

/** One paragraph of the informer, its spans kept, with [bottomSpacePx] below it. */
data class VirtualInterlineInformerSpannableParagraphItem(
    val content: CharSequence,
    val bottomSpacePx: Int,
) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.item_virtual_interline_informer_paragraph

    /**
     * The layout's root is cast to TextView, so item_virtual_interline_informer_paragraph must
     * have a TextView as its root.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.root as TextView).apply {
            text = content
            // Only the bottom changes; the other sides keep the layout's padding.
            updatePadding(bottom = bottomSpacePx)
        }
    }
}
