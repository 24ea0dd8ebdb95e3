/*
 * Returns the landing info straight from the repository, changing nothing; each call asks the
 * repository again.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class GetLandingInfoUseCase(private val subscriptionRepository: SubscriptionRepository) {
    suspend operator fun invoke(): LandingInfo = subscriptionRepository.getLandingInfo()
}
