/*
 * Calls subscribe on the repository, then calls the subscriber use case with true.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class ResumeAutoRenewUseCase(
    private val subscriptionRepository: SubscriptionRepository,
    private val getSubscriber: GetSubscriberUseCase,
) {
    suspend operator fun invoke() {
        subscriptionRepository.subscribe()
        // Runs only after subscribe completes without throwing.
        getSubscriber(true)
    }
}
