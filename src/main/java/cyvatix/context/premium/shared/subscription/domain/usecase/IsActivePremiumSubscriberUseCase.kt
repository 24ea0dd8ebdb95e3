/*
 * True only when the tier is not FREE and expires is still ahead; for example a TRIAL whose expiry
 * has passed gives false.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber

class IsActivePremiumSubscriberUseCase(
    private val isPremiumTierId: IsPremiumTierIdUseCase,
    private val isSubscriptionActive: IsSubscriptionActiveUseCase,
) {
    operator fun invoke(subscriber: Subscriber): Boolean =
        isPremiumTierId(subscriber.tier.id) && isSubscriptionActive(subscriber)
}
