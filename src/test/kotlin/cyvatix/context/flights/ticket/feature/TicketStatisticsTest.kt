/*
 * Checks TicketStatistics against a recording StatisticsTracker. sendLayoverInfoShowed gets a null
 * as its second value, and the single tracked event must carry only the three present values as
 * custom params. Only trackEvent records anything; the tracker's other methods do nothing.
 */
package cyvatix.context.flights.ticket.feature

import cyvatix.context.flights.ticket.feature.details.statistics.LayoverInfoShowedParams
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatistics
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.StatisticsTracker
import org.junit.Assert.assertEquals
import org.junit.Test

/** The ticket's info events leave out the values they don't have. */
class TicketStatisticsTest {

    /**
     * Every trackEvent call in call order, as the event paired with its params.
     */
    private val sent = mutableListOf<Pair<StatisticsEvent, Map<StatisticsParam, Any?>>>()
    private val tracker = object : StatisticsTracker {
        override fun setUserId(id: String?) = Unit
        override fun trackEvent(event: StatisticsEvent, params: Map<StatisticsParam, Any?>, propertyOperation: StatisticsProperty.Operation?) {
            sent += event to params
        }
        override fun setProperty(property: StatisticsProperty, value: Any?) = Unit
        override fun setProperties(properties: Map<StatisticsProperty, Any?>) = Unit
        override fun incrementProperty(propertyOperation: StatisticsProperty.Operation) = Unit
    }

    @Test
    fun `a layover info event drops its missing source`() {
        TicketStatistics(tracker).sendLayoverInfoShowed(LayoverInfoShowedParams("S", null, "T", "night"))

        // single fails unless exactly one event was sent.
        val (event, params) = sent.single()
        assertEquals(StatisticsEvent.LayoverInfoShowed, event)
        // Keys are cast to CustomParam so they can be compared by name, so any other kind of key
        // fails with a cast error; a key left with a null value would also break the map equality.
        assertEquals(
            mapOf("search_id" to "S", "ticket_signature" to "T", "layover_tag" to "night"),
            params.mapKeys { (it.key as StatisticsParam.CustomParam).name },
        )
    }
}
