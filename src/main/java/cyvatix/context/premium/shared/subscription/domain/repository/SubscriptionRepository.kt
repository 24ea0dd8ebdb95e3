package cyvatix.context.premium.shared.subscription.domain.repository

import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo
import cyvatix.context.premium.shared.subscription.domain.entity.PayParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.entity.TrapCity

/** The user's premium subscription, as the subscription server keeps it. */
interface SubscriptionRepository {
    /** The subscriber, fetched again when [force] is set or none is known yet. */
    suspend fun getSubscriber(force: Boolean): Subscriber

    /** The subscriber last fetched, if any. */
    fun getSubscriberWithoutUpdate(): Subscriber?

    suspend fun getLandingInfo(): LandingInfo
    suspend fun getSubscriptionProfile(): SubscriptionProfile
    suspend fun pay(params: PayParams): PayResult
    suspend fun renew(): PayResult
    suspend fun subscribe()
    suspend fun cancelAutoRenew()
    suspend fun getTrapCities(): List<TrapCity>
}
