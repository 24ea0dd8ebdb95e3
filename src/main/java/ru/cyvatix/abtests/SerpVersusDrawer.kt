/*
 * Declares an on/off A/B test as a singleton AbTest under StatisticsProperty.SerpVersusDrawerAB.
 * Both states are allowed, DISABLED is the default, and the test targets the CYVATIX and WAYAWAY
 * app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.SerpVersusDrawer.SerpVersusDrawerState

object SerpVersusDrawer : AbTest<SerpVersusDrawerState>(
    name = "serp-exp-versusDrawer",
    property = StatisticsProperty.SerpVersusDrawerAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        SerpVersusDrawerState.ENABLED,
        SerpVersusDrawerState.DISABLED
    ),
    default = SerpVersusDrawerState.DISABLED,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * The constant names differ from their stateName strings: ENABLED is on and DISABLED is off.
     */
    enum class SerpVersusDrawerState(override val stateName: String) : AbState {
        ENABLED("on"),
        DISABLED("off")
    }
}
