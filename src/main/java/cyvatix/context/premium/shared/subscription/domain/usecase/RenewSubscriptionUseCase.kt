/*
 * Renews the subscription, then calls the subscriber use case with true.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class RenewSubscriptionUseCase(
    private val subscriptionRepository: SubscriptionRepository,
    private val getSubscriber: GetSubscriberUseCase,
) {
    /**
     * also runs after renew returns and passes its PayResult through unchanged.
     */
    suspend operator fun invoke(): PayResult =
        subscriptionRepository.renew()
            .also { getSubscriber(true) }
}
