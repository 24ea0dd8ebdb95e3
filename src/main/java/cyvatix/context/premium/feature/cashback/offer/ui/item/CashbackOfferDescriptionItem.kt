/*
 * Shows an offer's detailed description with a nested list of additional-detail rows inside one
 * Groupie item. The nested RecyclerView gets its adapter and spacing once, when the binding is
 * created, and each bind then sets the text and hands fresh rows to that adapter.
 */
package cyvatix.context.premium.feature.cashback.offer.ui.item

import android.view.View
import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration
import cyvatix.context.premium.feature.cashback.offer.R
import cyvatix.context.premium.feature.cashback.offer.databinding.ItemCashbackOfferDescriptionBinding
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferDescriptionModel
import cyvatix.library.android.resource.get
import cyvatix.library.viewbinding.resources
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.viewbinding.BindableItem

internal class CashbackOfferDescriptionItem(val model: CashbackOfferDescriptionModel) : BindableItem<ItemCashbackOfferDescriptionBinding>() {
    override fun getLayout() = R.layout.item_cashback_offer_description

    /**
     * Groupie calls this once per created view holder, so the decoration is attached once here
     * rather than stacked again on every rebind.
     */
    override fun initializeViewBinding(view: View) = ItemCashbackOfferDescriptionBinding.bind(view).apply {
        recyclerView.adapter = GroupieAdapter()
        recyclerView.addItemDecoration(SpaceDecoration(CashbackOfferDescriptionSpaceConfig(this)))
    }

    /**
     * The cast holds only because initializeViewBinding installed a GroupieAdapter, and
     * updateAsync diffs the new rows against the old ones.
     */
    override fun bind(viewBinding: ItemCashbackOfferDescriptionBinding, position: Int) {
        viewBinding.descriptionView.text = viewBinding.resources.get(model.detailedDescription)
        (viewBinding.recyclerView.adapter as GroupieAdapter).updateAsync(
            model.additionalDetails.map(::CashbackOfferAdditionalDetailItem)
        )
    }
}
