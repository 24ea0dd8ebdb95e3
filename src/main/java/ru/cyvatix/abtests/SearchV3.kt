/*
 * Declares an on/off A/B test as a singleton AbTest with OFF as the default and both states
 * allowed, for the CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.SearchV3.SearchEngineV3State

object SearchV3 : AbTest<SearchEngineV3State>(
    name = "serp-exp-deltaSearchResults",
    property = StatisticsProperty.SearchV3,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        SearchEngineV3State.OFF,
        SearchEngineV3State.ON
    ),
    default = SearchEngineV3State.OFF,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * Each stateName is the constant name in lowercase, off and on.
     */
    enum class SearchEngineV3State(override val stateName: String) : AbState {
        OFF("off"),
        ON("on")
    }
}
