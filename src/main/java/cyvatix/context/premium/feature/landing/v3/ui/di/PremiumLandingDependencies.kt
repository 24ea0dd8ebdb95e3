/*
 * What the landing fragment fetches from the dependency lookup to build its view model: the router
 * and the landing info use case.
 */
package cyvatix.context.premium.feature.landing.v3.ui.di

import cyvatix.context.premium.feature.landing.v3.ui.PremiumLandingRouter
import cyvatix.context.premium.shared.subscription.domain.usecase.GetLandingInfoUseCase

interface PremiumLandingDependencies {
    fun premiumLandingRouter(): PremiumLandingRouter
    fun getLandingInfoUseCase(): GetLandingInfoUseCase
}
