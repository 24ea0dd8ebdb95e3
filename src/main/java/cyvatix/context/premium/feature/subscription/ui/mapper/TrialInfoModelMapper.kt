/*
 * Builds the trial section from payment info, using only its title and subtitle. A missing
 * subtitle stays null.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.TrialInfoModel
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfo
import cyvatix.library.android.resource.TextModel

internal object TrialInfoModelMapper {
    fun TrialInfoModel(paymentInfo: PaymentInfo) = TrialInfoModel(
        title = TextModel.Raw(paymentInfo.title),
        subtitle = paymentInfo.subtitle?.let(TextModel::Raw),
    )
}
