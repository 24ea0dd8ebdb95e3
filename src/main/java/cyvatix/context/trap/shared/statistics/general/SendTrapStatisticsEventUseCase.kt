package cyvatix.context.trap.shared.statistics.general

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

/** Sends an event of the travel guide with its parameters, each under its own name. */
class SendTrapStatisticsEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(evenData: StatisticsEvent, parameters: Map<String, Any?>) {
        statisticsTracker.trackEvent(evenData, parameters.mapKeys { StatisticsParam.CustomParam(it.key) })
    }
}
