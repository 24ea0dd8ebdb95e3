/*
 * The repository's PayResult is returned unchanged, whatever its kind; the forced subscriber fetch
 * runs before it is returned, so a caller that reads the subscriber afterwards sees the new one.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.PayParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

/** Pays for an offer; on success the subscriber is fetched again. */
class PaySubscriptionUseCase(
    private val subscriptionRepository: SubscriptionRepository,
    private val getSubscriber: GetSubscriberUseCase,
) {
    /**
     * Any result other than PayResult.Success skips the refresh, and a failing refresh throws out
     * of this call.
     */
    suspend operator fun invoke(params: PayParams): PayResult =
        subscriptionRepository.pay(params)
            .also { result -> if (result is PayResult.Success) getSubscriber(true) }
}
