/*
 * Sends a search event to the statistics tracker, merged with the device search id and, when
 * known, the server search id; every key is then wrapped as a custom statistics param.
 */
package cyvatix.flights.search.statistics

import cyvatix.flights.search.statistics.event.SearchEvent
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

class SearchStatistics(
    val statisticsTracker: StatisticsTracker,
    val searchCommonParamsProvider: SearchCommonParamsProvider,
) {
    fun trackEvent(event: SearchEvent) {
        statisticsTracker.trackEvent(event, buildMap<String, Any?> {
            put("device_search_id", event.searchSign)

            val commonParams = searchCommonParamsProvider.commonParams(event.searchSign)

            commonParams.searchId?.let { put("search_id", commonParams.searchId) }

            // Event params go in last, so an event key named search_id or device_search_id
            // replaces the value put above.
            putAll(event.params)
        }.mapKeysTo(mutableMapOf()) { (key, _) -> StatisticsParam.CustomParam(key) })
    }
}
