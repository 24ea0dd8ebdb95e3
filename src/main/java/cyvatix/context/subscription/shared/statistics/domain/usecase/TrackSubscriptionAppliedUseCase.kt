/*
 * Sends a subscription-applied statistics event with the search identifiers, subscription id,
 * alert type, minimum price and the cached contact email. invoke passes its arguments to
 * createParameters, which builds a string-keyed map and wraps each key as a custom statistics
 * parameter before the tracker receives it. The email is read on each call, so every event carries
 * whatever the repository has cached at that moment.
 */
package cyvatix.context.subscription.shared.statistics.domain.usecase

import cyvatix.context.profile.shared.settings.domain.repository.ContactDetailsRepository
import cyvatix.context.subscription.shared.statistics.domain.entity.PriceAlertType
import cyvatix.context.subscription.shared.statistics.domain.entity.TrackSubscriptionAppliedEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

class TrackSubscriptionAppliedUseCase(
    private val statisticsTracker: StatisticsTracker,
    private val contactDetailsRepository: ContactDetailsRepository
) {

    operator fun invoke(
        searchSign: String,
        searchId: String?,
        source: String,
        subscriptionId: String,
        priceAlertType: PriceAlertType,
        minPrice: Long
    ) {
        statisticsTracker.trackEvent(
            TrackSubscriptionAppliedEvent,
            createParameters(searchSign, searchId, subscriptionId, source, priceAlertType, minPrice)
        )
    }

    /**
     * subscriptionId and source come in a different order here than in invoke, and both are
     * Strings, so a caller that swaps them sends the values under the wrong keys without any
     * error.
     */
    fun createParameters(
        searchSign: String,
        searchId: String?,
        subscriptionId: String,
        source: String,
        priceAlertType: PriceAlertType,
        minPrice: Long
    ): Map<StatisticsParam, Any?> {
        return mapOf(
            "service" to "usercom",
            "device_search_id" to searchSign,
            "search_id" to (searchId ?: ""),
            "source" to source,
            "price_alert_type" to priceAlertType.name.lowercase(),
            "subscription_id" to subscriptionId,
            "min_price" to minPrice,
            "email" to contactDetailsRepository.getCachedEmail()
        ).mapKeys { (key, _) ->
            StatisticsParam.CustomParam(key)
        }
    }
}
