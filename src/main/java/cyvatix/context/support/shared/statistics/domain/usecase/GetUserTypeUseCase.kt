/*
 * Maps the premium-subscriber check to a user-type label: "premium" when it reports true, and
 * "basic" otherwise.
 */
package cyvatix.context.support.shared.statistics.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberUseCase

class GetUserTypeUseCase(private val isPremiumSubscriber: IsPremiumSubscriberUseCase) {
    suspend operator fun invoke(): String {
        return if (isPremiumSubscriber()) {
            "premium"
        } else {
            "basic"
        }
    }
}
