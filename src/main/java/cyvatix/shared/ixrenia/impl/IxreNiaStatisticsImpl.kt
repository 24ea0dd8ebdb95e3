/*
 * Forwards each IxreNiaEvent to the StatisticsTracker, building a new params map in which every
 * key is wrapped in StatisticsParam.CustomParam and every value is passed through unchanged.
 */
package cyvatix.shared.ixrenia.impl

import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.ixrenia.IxreNiaEvent
import cyvatix.shared.ixrenia.IxreNiaStatistics

class IxreNiaStatisticsImpl(private val statisticsTracker: StatisticsTracker) : IxreNiaStatistics {
    override fun trackEvent(event: IxreNiaEvent) {
        statisticsTracker.trackEvent(
            event = event,
            params = buildMap {
                for ((key, value) in event.params) {
                    put(StatisticsParam.CustomParam(key), value)
                }
            }
        )
    }
}
