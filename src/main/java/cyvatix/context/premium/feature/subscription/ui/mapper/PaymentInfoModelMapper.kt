/*
 * Maps payment info to its section model. The auto-renew element is always built, and the
 * payment-method element only when that info exists. Both are built through
 * PaymentInfoElementMapper with the same tier and expiry.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.PaymentInfoModel
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfo
import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import cyvatix.library.android.resource.TextModel
import java.time.Instant

internal object PaymentInfoModelMapper {
    fun PaymentInfoModel(paymentInfo: PaymentInfo, expires: Instant, tierId: Tier.TierId) = PaymentInfoModel(
        title = TextModel.Raw(paymentInfo.title),
        subtitle = paymentInfo.subtitle?.let(TextModel::Raw),
        autoRenewInfo = PaymentInfoElementMapper.PaymentInfoElement(tierId, expires, paymentInfo.autoRenewInfo),
        paymentMethod = paymentInfo.paymentMethod?.let { PaymentInfoElementMapper.PaymentInfoElement(tierId, expires, it) },
    )
}
