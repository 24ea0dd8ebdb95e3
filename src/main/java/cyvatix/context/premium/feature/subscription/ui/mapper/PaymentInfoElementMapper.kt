/*
 * Maps one payment-info element from the domain to its UI model. Title and subtitle are wrapped as
 * raw text, and each domain button becomes a UI button with a style and a click action. The tier
 * id and expiry instant are used only to build the cancel-auto-renew action; the other actions are
 * fixed objects. Every mapped button starts with isLoading set to false.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewAction.CancelAutoRenewButtonClicked
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewAction.PayButtonClicked
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewAction.RenewButtonClicked
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewAction.ResumeAutoRenewButtonClicked
import cyvatix.context.premium.feature.subscription.ui.model.PaymentInfoModel
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfoButton.Action
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfoButton.Type
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfoElement
import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import cyvatix.library.android.resource.TextModel
import java.time.Instant

internal object PaymentInfoElementMapper {

    fun PaymentInfoElement(
        tierId: Tier.TierId,
        expires: Instant,
        entity: PaymentInfoElement
    ): PaymentInfoModel.PaymentInfoElement {
        return PaymentInfoModel.PaymentInfoElement(
            title = TextModel.Raw(entity.title),
            subtitle = TextModel.Raw(entity.subtitle),
            buttons = entity.buttons.map {
                PaymentInfoModel.Button(
                    label = TextModel.Raw(it.label),
                    type = when (it.type) {
                        Type.PRIMARY -> PaymentInfoModel.ButtonType.PRIMARY
                        Type.SECONDARY -> PaymentInfoModel.ButtonType.SECONDARY
                    },
                    action = when (it.action) {
                        Action.PAY -> PayButtonClicked
                        // Of the four actions, only this one carries data, namely the tier id and
                        // expiry instant given to this mapper.
                        Action.DISABLE_AUTO_RENEW -> CancelAutoRenewButtonClicked(
                            tierId = tierId,
                            expires = expires
                        )
                        Action.ENABLE_AUTO_RENEW -> ResumeAutoRenewButtonClicked
                        Action.RENEW -> RenewButtonClicked
                    },
                    isLoading = false
                )
            }
        )
    }
}
