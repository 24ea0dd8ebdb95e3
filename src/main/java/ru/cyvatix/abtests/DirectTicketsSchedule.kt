/*
 * Declares the direct tickets schedule A/B test as a singleton AbTest with three states. CYVATIX
 * and WAYAWAY are listed as app types, and no phases are given.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo

/**
 * The test name is passed as the first positional argument, while every other argument is named.
 */
object DirectTicketsSchedule : AbTest<DirectTicketsSchedule.DirectTicketsScheduleState>(
    "avs-exp-directTicketsSchedule",
    statisticsProperty = StatisticsProperty.DirectTicketsSchedule,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(
        DirectTicketsScheduleState.DISABLED,
        DirectTicketsScheduleState.DIRECTS_ONLY,
        DirectTicketsScheduleState.DIRECTS_WITH_CHEAPEST
    ),
    defaultState = DirectTicketsScheduleState.DIRECTS_WITH_CHEAPEST,
    appTypes = listOf(
        BuildInfo.AppType.CYVATIX,
        BuildInfo.AppType.WAYAWAY
    ),
    phases = null
) {

    /**
     * The default is DIRECTS_WITH_CHEAPEST, not DISABLED, even though DISABLED is listed first in
     * availableStates.
     */
    enum class DirectTicketsScheduleState(override val stateName: String) : AbState {
        DIRECTS_WITH_CHEAPEST("directs_with_cheapest"),
        DIRECTS_ONLY("directs_only"),
        DISABLED("disabled")
    }
}
