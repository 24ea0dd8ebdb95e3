/*
 * Reports that a premium entry point was shown, tagged with the place where it was shown.
 */
package cyvatix.context.premium.shared.statistics.domain.usecase

import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.api.TrackingSystemData

class TrackPremiumEntryPointShownEventUseCase(private val statisticsTracker: StatisticsTracker) {

    /**
     * Each call sends one event; for PROFILE, the custom "source" parameter is "profile".
     */
    operator fun invoke(source: PremiumScreenSource) {
        statisticsTracker.trackEvent(
            PremiumEntryPointShownEvent,
            mapOf(StatisticsParam.CustomParam("source") to source.value),
        )
    }

    /**
     * One shared event, sent to Snowplow as action "showed", category "premium" and label
     * "entry_point".
     */
    object PremiumEntryPointShownEvent : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "showed", category = "premium", label = "entry_point"),
    )
}
