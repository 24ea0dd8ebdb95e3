/*
 * Sends a subscription-failed statistics event with the search identifiers, source, alert type,
 * error text and the cached contact email. invoke hands its arguments to createParameters, which
 * builds string keys and wraps each one as a custom statistics parameter. This event has no
 * subscription id or minimum price, and the email is read on each call.
 */
package cyvatix.context.subscription.shared.statistics.domain.usecase

import cyvatix.context.profile.shared.settings.domain.repository.ContactDetailsRepository
import cyvatix.context.subscription.shared.statistics.domain.entity.PriceAlertType
import cyvatix.context.subscription.shared.statistics.domain.entity.TrackSubscriptionFailedEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

class TrackSubscriptionFailedUseCase(
    private val statisticsTracker: StatisticsTracker,
    private val contactDetailsRepository: ContactDetailsRepository
) {

    operator fun invoke(
        searchSign: String?,
        searchId: String?,
        source: String,
        priceAlertType: PriceAlertType,
        errorInfo: String
    ) {
        statisticsTracker.trackEvent(
            TrackSubscriptionFailedEvent,
            createParameters(searchSign, searchId, source, priceAlertType, errorInfo)
        )
    }

    /**
     * Unlike the applied event, searchSign may be null here, so both search identifiers need a
     * fallback.
     */
    fun createParameters(
        searchSign: String?,
        searchId: String?,
        source: String,
        priceAlertType: PriceAlertType,
        errorInfo: String
    ): Map<StatisticsParam, Any?> {
        return mapOf(
            "service" to "usercom",
            "device_search_id" to (searchSign ?: ""),
            "search_id" to (searchId ?: ""),
            "source" to source,
            "price_alert_type" to priceAlertType.name.lowercase(),
            "error_info" to errorInfo,
            "email" to contactDetailsRepository.getCachedEmail()
        ).mapKeys { (key, _) ->
            StatisticsParam.CustomParam(key)
        }
    }
}
