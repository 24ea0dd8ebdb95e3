/*
 * Declares the hot tickets A/B test as a singleton AbTest with three states, ON_V2, ON and OFF.
 * OFF is the default, and both CYVATIX and WAYAWAY are listed.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreHotTickets.ExploreHotTicketsState.OFF
import ru.cyvatix.abtests.ExploreHotTickets.ExploreHotTicketsState.ON
import ru.cyvatix.abtests.ExploreHotTickets.ExploreHotTicketsState.ON_V2

object ExploreHotTickets : AbTest<ExploreHotTickets.ExploreHotTicketsState>(
    name = "ex-feat-hottickets",
    statisticsProperty = StatisticsProperty.ExploreHotTicketsAb,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(ON_V2, ON, OFF),
    defaultState = OFF,
    appTypes = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY),
    phases = null
) {

    /**
     * ON_V2 carries "on-v2", a separate string from ON's "on", so the two states stay apart.
     */
    enum class ExploreHotTicketsState(override val stateName: String) : AbState {
        ON_V2("on-v2"),
        ON("on"),
        OFF("off")
    }
}
