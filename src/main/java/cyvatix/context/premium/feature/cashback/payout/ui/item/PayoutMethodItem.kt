/*
 * Renders one payout method row in a Groupie list: an icon with its background colour, the checked
 * radio button, the title and a subtitle describing the commission. Row identity comes from the
 * method type, while content equality compares the whole model, so the list treats a changed model
 * of the same type as the same row with new content. Amounts and rates are formatted by the
 * injected PriceFormatter and RateFormatter.
 */
package cyvatix.context.premium.feature.cashback.payout.ui.item

import android.view.View
import cyvatix.common.ui.util.setBackgroundColorModel
import cyvatix.common.ui.util.setImageModel
import cyvatix.context.premium.feature.cashback.payout.databinding.ItemCashbackPayoutMethodBinding
import cyvatix.context.premium.feature.cashback.payout.ui.model.PayoutMethodModel
import cyvatix.context.premium.shared.rateutils.RateFormatter
import cyvatix.library.android.resource.get
import cyvatix.library.viewbinding.resources
import cyvatix.shared.formatter.numerical.PriceFormatter
import cyvatix.shared.formatter.numerical.format
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import ru.cyvatix.core.strings.R
import cyvatix.context.premium.feature.cashback.payout.R as PayoutR

internal class PayoutMethodItem(
    val model: PayoutMethodModel,
    private val priceFormatter: PriceFormatter,
    private val rateFormatter: RateFormatter,
) : BindableItem<ItemCashbackPayoutMethodBinding>() {

    /**
     * The enum ordinal of the type is the id, so two items with the same type share an id.
     */
    override fun getId(): Long {
        return model.type.ordinal.toLong()
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is PayoutMethodItem &&
            model == other.model
    }

    override fun bind(viewBinding: ItemCashbackPayoutMethodBinding, position: Int) {
        with(viewBinding) {
            methodIconImageView.setImageModel(model.icon)
            methodIconImageView.setBackgroundColorModel(model.iconBgColor)

            radioButton.isChecked = model.isChecked

            titleTextView.text = resources.get(model.title)

            // Only an amount exactly equal to 0.0 selects the no-commission text; any other amount
            // shows the formatted amount plus the commission breakdown.
            subtitleTextView.text = if (model.commissionAmount.value == 0.0) {
                resources.getString(R.string.premium_cashback_payout_method_without_commission)
            } else {
                // Joins the parts that are present and formattable. For example, a percent
                // formatted as "1.5%" and a fixed part formatted as "30" give "1.5% + 30", and a
                // minimum then adds ", " followed by its format string. A part is skipped when its
                // rate is null or formats to null, so the string may end up empty.
                val commission: String = buildString {
                    model.commission.percent?.let { commissionPercent ->
                        rateFormatter.format(commissionPercent)
                            ?.let { formattedRate -> append(formattedRate.formattedValue) }
                    }
                    model.commission.fixed?.let { commissionFixed ->
                        rateFormatter.format(commissionFixed)?.let { formattedRate ->
                            if (this.isNotBlank()) append(" + ")
                            append(formattedRate.formattedValue)
                        }
                    }
                    model.commission.minFixed?.let { minCommissionFixed ->
                        rateFormatter.format(minCommissionFixed)?.let { formattedRate ->
                            if (this.isNotBlank()) append(", ")
                            append(
                                resources.getString(
                                    R.string.premium_cashback_payout_method_min_commission_format,
                                    formattedRate.formattedValue,
                                )
                            )
                        }
                    }
                }.toString()
                resources.getString(
                    R.string.premium_cashback_payout_method_with_commission_format,
                    priceFormatter.format(model.commissionAmount),
                    commission,
                )
            }
        }
    }

    override fun initializeViewBinding(view: View): ItemCashbackPayoutMethodBinding {
        return ItemCashbackPayoutMethodBinding.bind(view)
    }

    override fun getLayout(): Int {
        return PayoutR.layout.item_cashback_payout_method
    }
}
