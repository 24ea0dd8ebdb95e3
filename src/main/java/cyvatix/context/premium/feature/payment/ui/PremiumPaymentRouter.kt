package cyvatix.context.premium.feature.payment.ui

import cyvatix.context.premium.shared.subscription.domain.entity.PaySuccess

interface PremiumPaymentRouter {
    fun back()

    /** The payment went through: the container counts it as purchased and shows its success. */
    fun openPaymentSuccess(paySuccess: PaySuccess?)
}
