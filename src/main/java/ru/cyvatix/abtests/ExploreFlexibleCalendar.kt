/*
 * Declares the flexible calendar A/B test as a singleton AbTest with states CONTROL and TREATMENT,
 * using CONTROL as the default. It is set up for CYVATIX and WAYAWAY with no phases.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreFlexibleCalendar.ExploreFlexibleCalendarState.CONTROL
import ru.cyvatix.abtests.ExploreFlexibleCalendar.ExploreFlexibleCalendarState.TREATMENT

object ExploreFlexibleCalendar : AbTest<ExploreFlexibleCalendar.ExploreFlexibleCalendarState>(
    name = "ex-exp-flexibleCalendar",
    statisticsProperty = StatisticsProperty.ExploreFlexibleCalendarAB,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(CONTROL, TREATMENT),
    defaultState = CONTROL,
    appTypes = listOf(
        BuildInfo.AppType.CYVATIX,
        BuildInfo.AppType.WAYAWAY
    ),
    phases = null
) {

    /**
     * A constant added to this enum is not part of the test until it is also listed in
     * availableStates above.
     */
    enum class ExploreFlexibleCalendarState(override val stateName: String) : AbState {
        CONTROL("control"),
        TREATMENT("treatment")
    }
}
