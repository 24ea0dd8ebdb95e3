/*
 * Returns the subscription profile from the repository as is; unlike paying or cancelling, it
 * makes no subscriber fetch of its own.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class GetSubscriptionProfileUseCase(private val subscriptionRepository: SubscriptionRepository) {
    suspend operator fun invoke(): SubscriptionProfile = subscriptionRepository.getSubscriptionProfile()
}
