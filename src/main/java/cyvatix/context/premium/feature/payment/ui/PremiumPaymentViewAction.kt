/*
 * Lists every event the payment form sends to its view model: the back and pay clicks, plus one
 * change action per field that carries the field's whole current text.
 */
package cyvatix.context.premium.feature.payment.ui

sealed interface PremiumPaymentViewAction {
    object BackClicked : PremiumPaymentViewAction
    data class EmailChanged(val value: String) : PremiumPaymentViewAction
    data class CardNumberChanged(val value: String) : PremiumPaymentViewAction
    data class CardHolderChanged(val value: String) : PremiumPaymentViewAction
    data class CardExpirationDateChanged(val value: String) : PremiumPaymentViewAction
    data class SecurityCodeChanged(val value: String) : PremiumPaymentViewAction
    data class ZipCodeChanged(val value: String) : PremiumPaymentViewAction
    object PayClicked : PremiumPaymentViewAction
}
