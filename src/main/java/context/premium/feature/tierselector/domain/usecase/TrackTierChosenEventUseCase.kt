/*
 * Reports that a tier was chosen, sending the chosen tier id and the list of offered ids as custom
 * parameters of one fixed premium event.
 */
package context.premium.feature.tierselector.domain.usecase

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.api.TrackingSystemData

class TrackTierChosenEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(chosenTierId: String, availableTierIds: List<String>) {
        statisticsTracker.trackEvent(
            TierChosenEvent,
            mapOf(
                StatisticsParam.CustomParam("tier_id") to chosenTierId,
                StatisticsParam.CustomParam("available_tiers") to availableTierIds,
            )
        )
    }

    /**
     * One shared object, so every call reports the same action, category and label.
     */
    object TierChosenEvent : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "tier_chosen", category = "premium", label = "clicked")
    )
}
