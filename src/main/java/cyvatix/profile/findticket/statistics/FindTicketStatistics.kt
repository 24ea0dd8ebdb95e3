/*
 * Defines the flow's five tracking events, each a fixed action under the category "find_ticket".
 * It also defines a tracker that hands these events and their string parameters to the app's
 * shared tracker, wrapping each key as a custom parameter.
 */
package cyvatix.profile.findticket.statistics

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.api.TrackingSystemData

/** The find-ticket flow's events. */
sealed class FindTicketStatisticsEvent(action: String) :
    StatisticsEvent(TrackingSystemData.Snowplow(action = action, category = "find_ticket")) {
    object Showed : FindTicketStatisticsEvent("showed")
    object Clicked : FindTicketStatisticsEvent("clicked")
    object Closed : FindTicketStatisticsEvent("closed")
    object Failed : FindTicketStatisticsEvent("failed")
    object SupportRedirected : FindTicketStatisticsEvent("support_redirected")
}

/** Sends the flow's events to the app's tracker. */
class FindTicketStatisticsTracker(private val statisticsTracker: StatisticsTracker) {
    /**
     * Each key is wrapped as a custom parameter and each value passes through unchanged. An empty
     * map sends the event with no parameters.
     */
    fun track(event: FindTicketStatisticsEvent, params: Map<String, String>) {
        statisticsTracker.trackEvent(event, params.mapKeys { StatisticsParam.CustomParam(it.key) })
    }
}
