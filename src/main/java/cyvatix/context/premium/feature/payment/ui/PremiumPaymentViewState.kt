package cyvatix.context.premium.feature.payment.ui

import cyvatix.context.premium.feature.payment.data.PaymentInputErrors
import cyvatix.library.android.resource.TextModel

/** [message]: why the last payment did not go through. */
data class PremiumPaymentViewState(
    val errors: PaymentInputErrors = PaymentInputErrors(),
    val isLoading: Boolean = false,
    val message: TextModel? = null,
)
