package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

/** The subscriber last fetched, without asking the server; null before the first fetch. */
class GetSubscriberWithoutUpdateUseCase(private val subscriptionRepository: SubscriptionRepository) {
    operator fun invoke(): Subscriber? = subscriptionRepository.getSubscriberWithoutUpdate()
}
