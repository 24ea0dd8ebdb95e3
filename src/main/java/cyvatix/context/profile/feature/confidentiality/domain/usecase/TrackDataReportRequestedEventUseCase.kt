/*
 * Sends one fixed statistics event each time it is invoked, tagged as a profile-sourced mobile
 * request to the usercom service.
 */
package cyvatix.context.profile.feature.confidentiality.domain.usecase

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.api.TrackingSystemData

internal class TrackDataReportRequestedEventUseCase(
    private val statisticsTracker: StatisticsTracker,
) {
    operator fun invoke() {
        // mapKeys wraps each string key as a custom parameter, while the values, including the
        // boolean, pass through unchanged.
        statisticsTracker.trackEvent(
            DataReportRequestedEvent,
            mapOf(
                "service" to "usercom",
                "source" to "profile",
                "is_mobile" to true,
            ).mapKeys { StatisticsParam.CustomParam(it.key) }
        )
    }

    /**
     * This is an object, so every call tracks the same event instance.
     */
    object DataReportRequestedEvent : StatisticsEvent(
        trackingSystemData = TrackingSystemData.Snowplow(
            label = "requested",
            category = "profile",
            action = "gdpr"
        )
    )
}
