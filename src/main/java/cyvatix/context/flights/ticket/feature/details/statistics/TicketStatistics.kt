/*
 * Sends analytics events for restriction info and layover info being shown on a ticket. Each send
 * method builds a map with snake_case keys through its matching prepare method. It then wraps
 * every key as a custom statistics param and applies filterNotNullValues to the wrapped map.
 * Finally it hands the result to the tracker under a fixed event. The prepare methods are public,
 * so their raw maps, which may hold null values, can be used without sending anything.
 */
package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.library.util.filterNotNullValues
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

class TicketStatistics(
    private val statisticsTracker: StatisticsTracker
) {

    fun prepareTicketRestrictionsInfoShowedParams(params: TicketRestrictionsInfoShowedParams): Map<String, Any?> =
        mapOf(
            "search_id" to params.searchId,
            "source" to params.source,
            "ticket_signature" to params.ticketSign,
            "restriction_tag" to params.restrictionTag
        )

    fun sendTravelRestrictionsInfoShowed(params: TicketRestrictionsInfoShowedParams) {
        prepareTicketRestrictionsInfoShowedParams(params)
            .asStatisticParams()
            .run {
                // filterNotNullValues is called on the run receiver, which is the wrapped map
                // rather than the tracker, and its output is what trackEvent receives.
                statisticsTracker.trackEvent(
                    event = StatisticsEvent.TicketRestrictionsInfoShowed,
                    params = filterNotNullValues()
                )
            }
    }

    fun prepareLayoverInfoShowedParams(params: LayoverInfoShowedParams): Map<String, Any?> =
        mapOf(
            "search_id" to params.searchId,
            "source" to params.source,
            "ticket_signature" to params.ticketSign,
            "layover_tag" to params.layoverTag
        )

    fun sendLayoverInfoShowed(params: LayoverInfoShowedParams) {
        prepareLayoverInfoShowedParams(params)
            .asStatisticParams()
            .run {
                statisticsTracker.trackEvent(
                    event = StatisticsEvent.LayoverInfoShowed,
                    params = filterNotNullValues()
                )
            }
    }

    /**
     * Only the key type changes: each string key becomes a CustomParam carrying the same text, and
     * the values are kept as they are.
     */
    private fun <T> Map<String, T>.asStatisticParams(): Map<StatisticsParam, T> = mapKeys {
        StatisticsParam.CustomParam(it.key)
    }
}
