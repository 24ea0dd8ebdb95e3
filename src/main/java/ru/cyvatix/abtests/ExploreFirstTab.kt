/*
 * Declares the ExploreFirstTab A/B test as a singleton AbTest with states EXPLORE and FLIGHTS.
 * EXPLORE is the default, and the test is set up for CYVATIX and WAYAWAY.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreFirstTab.FirstTabState.EXPLORE
import ru.cyvatix.abtests.ExploreFirstTab.FirstTabState.FLIGHTS

object ExploreFirstTab : AbTest<ExploreFirstTab.FirstTabState>(
    name = "ex-exp-mainTab",
    statisticsProperty = StatisticsProperty.ExploreFirstTab,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(EXPLORE, FLIGHTS),
    defaultState = EXPLORE,
    appTypes = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY),
    phases = null
) {

    /**
     * EXPLORE carries "explore" and FLIGHTS carries "flights".
     */
    enum class FirstTabState(override val stateName: String) : AbState {
        EXPLORE("explore"),
        FLIGHTS("flights")
    }
}
