/*
 * Payment section: a title, an optional subtitle, the auto-renew element and an optional
 * payment-method element.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewAction
import cyvatix.library.android.resource.TextModel

data class PaymentInfoModel(
    val title: TextModel,
    val subtitle: TextModel?,
    val autoRenewInfo: PaymentInfoElement,
    val paymentMethod: PaymentInfoElement?,
) : SubscriptionSectionModel {
    /**
     * Each element lists the buttons drawn under it.
     */
    data class PaymentInfoElement(val title: TextModel, val subtitle: TextModel, val buttons: List<Button>)

    /**
     * action is the PremiumSubscriptionViewAction that a press stands for; isLoading marks the
     * button as busy.
     */
    data class Button(val label: TextModel, val type: ButtonType, val action: PremiumSubscriptionViewAction, val isLoading: Boolean)

    enum class ButtonType { PRIMARY, SECONDARY }
}
