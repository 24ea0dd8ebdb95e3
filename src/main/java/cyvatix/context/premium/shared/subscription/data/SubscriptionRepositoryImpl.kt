/*
 * Serves the subscription domain over the REST API and maps each response to a domain entity. It
 * keeps the last known Subscriber in memory: getSubscriber and getSubscriptionProfile fill it, and
 * getSubscriberWithoutUpdate only reads it. Failures from the API reach the caller and leave the
 * cache as it was, because the cache is written only after a mapping succeeds.
 */
package cyvatix.context.premium.shared.subscription.data

import cyvatix.context.premium.shared.subscription.data.datasource.SubscriptionApi
import cyvatix.context.premium.shared.subscription.data.datasource.dto.PayRequestDto
import cyvatix.context.premium.shared.subscription.data.mapper.LandingInfoMapper
import cyvatix.context.premium.shared.subscription.data.mapper.OrderMapper
import cyvatix.context.premium.shared.subscription.data.mapper.SubscriberMapper
import cyvatix.context.premium.shared.subscription.data.mapper.SubscriptionProfileMapper
import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo
import cyvatix.context.premium.shared.subscription.domain.entity.PayParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.entity.TrapCity
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class SubscriptionRepositoryImpl internal constructor(private val api: SubscriptionApi) : SubscriptionRepository {
    /**
     * Volatile, so a subscriber written on one thread is seen by reads on other threads.
     */
    @Volatile
    private var subscriber: Subscriber? = null

    /**
     * Returns the cached subscriber unless force is true or nothing is cached yet; in those cases
     * it fetches, maps and caches a new one.
     */
    override suspend fun getSubscriber(force: Boolean): Subscriber =
        subscriber?.takeUnless { force }
            ?: SubscriberMapper.Subscriber(api.getSubscriber()).also { subscriber = it }

    /**
     * Never calls the server; it gives null until a fetch has stored a subscriber.
     */
    override fun getSubscriberWithoutUpdate(): Subscriber? = subscriber

    override suspend fun getLandingInfo(): LandingInfo = LandingInfoMapper.LandingInfo(api.getLandingInfo())

    /**
     * A profile fetch also replaces the cached subscriber with the one inside the profile.
     */
    override suspend fun getSubscriptionProfile(): SubscriptionProfile =
        SubscriptionProfileMapper.SubscriptionProfile(api.getSubscriptionProfile())
            .also { subscriber = it.subscriber }

    /**
     * Flattens the card fields of PayParams, together with the other purchase fields, into one
     * request body.
     */
    override suspend fun pay(params: PayParams): PayResult = OrderMapper.PayResult(
        api.pay(
            PayRequestDto(
                offerId = params.offerId,
                cardNumber = params.card.number,
                cardHolder = params.card.holderName,
                cardExpiration = params.card.expirationDate,
                cardSecurityCode = params.card.securityCode,
                email = params.email,
                promoCode = params.promoCode,
                affiliateMarker = params.affiliateMarker,
                countryCode = params.countryCode,
                zipCode = params.zipCode,
            )
        )
    )

    /**
     * renew, subscribe and cancelAutoRenew go straight to the API and leave the cached subscriber
     * untouched.
     */
    override suspend fun renew(): PayResult = OrderMapper.PayResult(api.renew())

    override suspend fun subscribe() = api.subscribe()

    override suspend fun cancelAutoRenew() = api.cancelAutoRenew()

    override suspend fun getTrapCities(): List<TrapCity> = api.getTrapCities().map { TrapCity(it.iata, it.name) }
}
