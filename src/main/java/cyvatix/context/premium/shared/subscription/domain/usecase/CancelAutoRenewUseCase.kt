/*
 * Both steps run in order in the caller's coroutine, and an exception from either reaches the
 * caller unchanged.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

/** Turns off the subscription's renewal, then refreshes the subscriber. */
class CancelAutoRenewUseCase(
    private val subscriptionRepository: SubscriptionRepository,
    private val getSubscriber: GetSubscriberUseCase,
) {
    suspend operator fun invoke() {
        subscriptionRepository.cancelAutoRenew()
        // Reached only once the cancel call has returned; force makes the repository fetch anew
        // rather than return the subscriber it already holds.
        getSubscriber(true)
    }
}
