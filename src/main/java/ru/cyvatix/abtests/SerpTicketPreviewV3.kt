/*
 * Declares an on/off A/B test as a singleton AbTest that reports under
 * StatisticsProperty.SerTicketPreviewV3AB. Both states are allowed, and DISABLED is the default
 * for the CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.SerpTicketPreviewV3.SerpTicketPreviewV3State

object SerpTicketPreviewV3 : AbTest<SerpTicketPreviewV3State>(
    name = "serp-exp-ticketPreviewV3",
    property = StatisticsProperty.SerTicketPreviewV3AB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        SerpTicketPreviewV3State.ENABLED,
        SerpTicketPreviewV3State.DISABLED
    ),
    default = SerpTicketPreviewV3State.DISABLED,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * ENABLED and DISABLED expose the stateName strings on and off through AbState.
     */
    enum class SerpTicketPreviewV3State(override val stateName: String) : AbState {
        ENABLED("on"),
        DISABLED("off")
    }
}
