/*
 * Provides two helpers for the offer list. One is an item that shows one additional detail as a
 * title over its values. The other is a spacing rule that puts a fixed gap above every row of a
 * list except the first.
 */
package cyvatix.context.premium.feature.cashback.offer.ui.item

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration
import cyvatix.context.premium.feature.cashback.offer.R
import cyvatix.context.premium.feature.cashback.offer.databinding.ItemCashbackOfferDescriptionBinding
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferAdditionalDetail

/** A detail of the offer: its title, then its values, one a line. */
internal class CashbackOfferAdditionalDetailItem(val detail: CashbackOfferAdditionalDetail) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_cashback_offer_additional_detail

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.root.findViewById<TextView>(R.id.detailTitleView).text = detail.title
        // The values are joined with newlines, so ["A", "B"] shows as two lines, and an empty
        // list, as label blocks pass, leaves the text empty.
        viewHolder.root.findViewById<TextView>(R.id.detailValuesView).text = detail.values.joinToString("\n")
    }
}

/** The gap above every detail but the first, inside the description block. */
internal class CashbackOfferDescriptionSpaceConfig(private val binding: ItemCashbackOfferDescriptionBinding) : SpaceDecoration.Config {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        // Position 0 gets no gap, and so does a view whose position is RecyclerView.NO_POSITION
        // (-1), such as one that is being removed.
        val top = if (parent.getChildAdapterPosition(view) > 0) {
            // The size comes from the binding root's resources and is read again on each call.
            binding.root.resources.getDimensionPixelSize(R.dimen.material_keyline_1_5x)
        } else {
            0
        }
        outRect.set(0, top, 0, 0)
    }
}
