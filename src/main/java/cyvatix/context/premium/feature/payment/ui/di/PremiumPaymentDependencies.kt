/*
 * Supplies the collaborators of the payment view model. The fragment finds an implementation with
 * find and calls each method once while building the view model.
 */
package cyvatix.context.premium.feature.payment.ui.di

import cyvatix.context.premium.feature.payment.ui.PremiumPaymentRouter
import cyvatix.context.premium.shared.subscription.domain.usecase.GetLandingSettingsUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.PaySubscriptionUseCase

interface PremiumPaymentDependencies {
    fun premiumPaymentRouter(): PremiumPaymentRouter
    fun paySubscriptionUseCase(): PaySubscriptionUseCase
    fun getLandingSettingsUseCase(): GetLandingSettingsUseCase
}
