package cyvatix.context.premium.feature.cashback.payout.ui.model

import cyvatix.context.premium.shared.subscription.domain.entity.PayoutCommission
import cyvatix.library.android.resource.ColorModel
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel
import cyvatix.shared.price.domain.entity.Price

/** A way to be paid, as its row shows it: the commission that a payout of the balance costs. */
data class PayoutMethodModel(
    val type: Type,
    val icon: ImageModel,
    val iconBgColor: ColorModel,
    val title: TextModel,
    val isChecked: Boolean,
    val commissionAmount: Price,
    val commission: PayoutCommission,
) {
    enum class Type { BANK_CARD, TINKOFF }
}
