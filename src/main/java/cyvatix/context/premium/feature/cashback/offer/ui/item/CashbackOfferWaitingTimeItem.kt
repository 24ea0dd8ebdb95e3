/*
 * Shows average and maximum waiting times as two independent rows. Each row is resolved from an
 * optional text model and hidden on its own when it is missing or blank.
 */
package cyvatix.context.premium.feature.cashback.offer.ui.item

import android.view.View
import androidx.core.view.isVisible
import cyvatix.context.premium.feature.cashback.offer.R
import cyvatix.context.premium.feature.cashback.offer.databinding.ItemCashbackOfferWaitingTimeBinding
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferWaitingTimeModel
import cyvatix.library.android.resource.get
import cyvatix.library.viewbinding.resources
import com.xwray.groupie.viewbinding.BindableItem

class CashbackOfferWaitingTimeItem(val model: CashbackOfferWaitingTimeModel) :
    BindableItem<ItemCashbackOfferWaitingTimeBinding>() {
    override fun getLayout() = R.layout.item_cashback_offer_waiting_time

    override fun initializeViewBinding(view: View) = ItemCashbackOfferWaitingTimeBinding.bind(view)

    override fun bind(viewBinding: ItemCashbackOfferWaitingTimeBinding, position: Int) {
        val avgWaitingTime = model.avgWaitingTime?.let { viewBinding.resources.get(it) }
        viewBinding.avgWaitingTimeView.text = avgWaitingTime
        // Visibility is toggled on the whole group rather than only the text view, so the group's
        // other contents hide with the value. With avg null and max set, only the max row stays
        // visible.
        viewBinding.avgWaitingTimeGroup.isVisible = !avgWaitingTime.isNullOrBlank()
        val maxWaitingTime = model.maxWaitingTime?.let { viewBinding.resources.get(it) }

        viewBinding.maxWaitingTimeView.text = maxWaitingTime
        viewBinding.maxWaitingTimeGroup.isVisible = !maxWaitingTime.isNullOrBlank()
    }
}
