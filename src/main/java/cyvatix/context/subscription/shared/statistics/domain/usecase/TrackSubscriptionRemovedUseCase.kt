/*
 * Sends a subscription-removed statistics event with the source, search identifiers, subscription
 * id and alert type. invoke passes its arguments to createParameters, which wraps each string key
 * as a custom statistics parameter. This event takes no contact repository, so it carries no email
 * key.
 */
package cyvatix.context.subscription.shared.statistics.domain.usecase

import cyvatix.context.subscription.shared.statistics.domain.entity.PriceAlertType
import cyvatix.context.subscription.shared.statistics.domain.entity.TrackSubscriptionRemovedEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

class TrackSubscriptionRemovedUseCase(
    private val statisticsTracker: StatisticsTracker
) {

    operator fun invoke(
        source: String,
        searchSign: String?,
        searchId: String?,
        subscriptionId: String,
        priceAlertType: PriceAlertType
    ) {
        statisticsTracker.trackEvent(
            TrackSubscriptionRemovedEvent,
            createParameters(source, searchSign, searchId, subscriptionId, priceAlertType)
        )
    }

    /**
     * The parameter order matches invoke, with source first, which differs from the order the
     * applied and failed use cases take.
     */
    fun createParameters(
        source: String,
        searchSign: String?,
        searchId: String?,
        subscriptionId: String,
        priceAlertType: PriceAlertType
    ): Map<StatisticsParam, Any?> {
        return mapOf(
            "service" to "usercom",
            "source" to source,
            "device_search_id" to (searchSign ?: ""),
            "search_id" to (searchId ?: ""),
            "subscription_id" to subscriptionId,
            "price_alert_type" to priceAlertType.name.lowercase(),
        ).mapKeys { (key, _) ->
            StatisticsParam.CustomParam(key)
        }
    }
}
