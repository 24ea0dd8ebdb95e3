/*
 * Price-alert subscription statistics events, each a Snowplow singleton under category
 * "price_alert" with action "applied", "failed" or "removed" and no label.
 */
package cyvatix.context.subscription.shared.statistics.domain.entity

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

/** What a price alert watches; sent in lower case. */
enum class PriceAlertType {
    DIRECTION,
    TICKET,
}

object TrackSubscriptionAppliedEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "applied", category = "price_alert")
)

object TrackSubscriptionFailedEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "failed", category = "price_alert")
)

object TrackSubscriptionRemovedEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "removed", category = "price_alert")
)
