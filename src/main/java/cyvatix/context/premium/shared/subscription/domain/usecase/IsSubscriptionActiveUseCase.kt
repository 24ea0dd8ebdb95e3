package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import java.time.Clock

/** A subscription is active until it expires; one with no end date is not active. */
class IsSubscriptionActiveUseCase @JvmOverloads constructor(private val clock: Clock = Clock.systemUTC()) {
    operator fun invoke(subscriber: Subscriber): Boolean = subscriber.expires?.isAfter(clock.instant()) == true
}
