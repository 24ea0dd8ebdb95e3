/*
 * Sends one Snowplow event each time it is invoked: category premium, action trap_promo, label
 * opened. The event is a single shared object.
 */
package cyvatix.context.premium.feature.traplanding.domain.usecase

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.api.TrackingSystemData

class SendTrapPromoOpenedEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke() {
        statisticsTracker.trackEvent(TrapPromoOpenedEvent)
    }

    object TrapPromoOpenedEvent : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "trap_promo", category = "premium", label = "opened")
    )
}
