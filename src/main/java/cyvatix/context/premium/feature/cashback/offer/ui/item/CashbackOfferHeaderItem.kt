/*
 * Binds a cashback offer's header: the logo, the name, a title whose text appearance comes from
 * the model's style, and an optional subtitle.
 */
package cyvatix.context.premium.feature.cashback.offer.ui.item

import android.view.View
import androidx.core.view.isVisible
import cyvatix.common.ui.util.setImageModel
import cyvatix.context.premium.feature.cashback.offer.R
import cyvatix.context.premium.feature.cashback.offer.databinding.ItemCashbackOfferHeaderBinding
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferHeaderModel
import cyvatix.library.android.resource.get
import cyvatix.library.viewbinding.resources
import com.xwray.groupie.viewbinding.BindableItem

internal class CashbackOfferHeaderItem(val model: CashbackOfferHeaderModel) : BindableItem<ItemCashbackOfferHeaderBinding>() {
    override fun getLayout() = R.layout.item_cashback_offer_header

    override fun initializeViewBinding(view: View) = ItemCashbackOfferHeaderBinding.bind(view)

    override fun bind(viewBinding: ItemCashbackOfferHeaderBinding, position: Int) {
        viewBinding.logoView.setImageModel(model.logo)
        viewBinding.nameView.text = viewBinding.resources.get(model.name)
        viewBinding.titleView.text = viewBinding.resources.get(model.title)
        // The appearance is set on every bind, so a recycled view takes the current offer's style
        // rather than keeping an earlier one.
        viewBinding.titleView.setTextAppearance(model.titleStyle.style)

        // A null subtitle skips the resource lookup, but the text is still assigned, even as null,
        // so a recycled view drops stale text. The view hides on a null or blank result, such as a
        // whitespace-only string.
        val subtitle = model.subtitle?.let { viewBinding.resources.get(it) }
        viewBinding.subtitleView.text = subtitle
        viewBinding.subtitleView.isVisible = !subtitle.isNullOrBlank()
    }
}
