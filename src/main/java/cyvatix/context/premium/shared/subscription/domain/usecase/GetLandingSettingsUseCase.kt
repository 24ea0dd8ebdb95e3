/*
 * Each call runs the repository's getLandingInfo in full and keeps only landingSettings, dropping
 * every other section of the landing.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.LandingSettings
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class GetLandingSettingsUseCase(private val subscriptionRepository: SubscriptionRepository) {
    suspend operator fun invoke(): LandingSettings = subscriptionRepository.getLandingInfo().landingSettings
}
