/*
 * Passes force to the repository; it defaults to false, so a plain call may return the subscriber
 * already known instead of fetching.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class GetSubscriberUseCase(private val subscriptionRepository: SubscriptionRepository) {
    suspend operator fun invoke(force: Boolean = false): Subscriber = subscriptionRepository.getSubscriber(force)
}
