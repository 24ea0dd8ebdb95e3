/*
 * Groupie list items that draw a roadmap: PointItem shows a point's title, subtitle and sign, and
 * ValueItem shows one value line with a checked or base mark. Both carry groupIndex and fold it
 * into isSameAs, so equal texts in different groups stay separate items when the list is diffed.
 * hasSameContentAs compares only what bind draws beyond that identity.
 */
package context.premium.shared.roadmap.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import context.premium.shared.roadmap.R
import context.premium.shared.roadmap.model.RoadmapModel
import cyvatix.common.ui.util.setImageModel
import cyvatix.library.android.resource.TextModel
import cyvatix.library.android.resource.get

/** An item of a roadmap, of the group (an outer list) that its line joins. */
interface RoadmapItem {
    val groupIndex: Int
}

class PointItem(
    private val title: TextModel,
    private val subtitle: TextModel,
    private val sign: RoadmapModel.Sign,
    override val groupIndex: Int,
) : Item<GroupieViewHolder>(), RoadmapItem {
    override fun getLayout() = VIEW_TYPE
    /**
     * Identity is the title plus the group, so a changed subtitle or sign rebinds the same item
     * instead of replacing it.
     */
    override fun isSameAs(other: Item<*>) = other is PointItem && other.title == title && other.groupIndex == groupIndex
    override fun hasSameContentAs(other: Item<*>) = other is PointItem && other.subtitle == subtitle && other.sign == sign

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.root
        root.findViewById<TextView>(R.id.titleTextView).text = root.resources.get(title)
        root.findViewById<TextView>(R.id.subtitleTextView).text = root.resources.get(subtitle)
        val signView = root.findViewById<ImageView>(R.id.signImageView)
        // The when covers both Sign cases: a Dot uses the fixed drawable, and an Icon loads its
        // own image model.
        when (sign) {
            RoadmapModel.Sign.Dot -> signView.setImageResource(R.drawable.roadmap_dot)
            is RoadmapModel.Sign.Icon -> signView.setImageModel(sign.image)
        }
    }

    companion object {
        val VIEW_TYPE = R.layout.item_roadmap_point
    }
}

class ValueItem(private val value: RoadmapModel.Value, override val groupIndex: Int) : Item<GroupieViewHolder>(), RoadmapItem {
    override fun getLayout() = VIEW_TYPE
    /**
     * The whole value, state included, is the identity, so a value that switches between BASE and
     * CHECKED counts as a new item rather than a content change.
     */
    override fun isSameAs(other: Item<*>) = other is ValueItem && other.value == value && other.groupIndex == groupIndex
    override fun hasSameContentAs(other: Item<*>) = other is ValueItem && other.value == value

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val textView = viewHolder.root.findViewById<TextView>(R.id.valueTextView)
        textView.text = textView.resources.get(value.value)
        // Only the start drawable is set; the three zeros leave top, end and bottom without a
        // drawable.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            when (value.state) {
                RoadmapModel.ValueState.CHECKED -> R.drawable.roadmap_value_checked
                RoadmapModel.ValueState.BASE -> R.drawable.roadmap_value_base
            },
            0, 0, 0,
        )
        textView.visibility = View.VISIBLE
    }

    companion object {
        val VIEW_TYPE = R.layout.item_roadmap_value
    }
}
