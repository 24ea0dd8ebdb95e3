/*
 * Declares an on/off A/B test as a singleton AbTest under StatisticsProperty.SerpForeignCardsAB.
 * Both states are allowed, DISABLED is the default, and the test targets the CYVATIX and WAYAWAY
 * app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.SerpForeignCards.SerpForeignCardsState

object SerpForeignCards : AbTest<SerpForeignCardsState>(
    name = "avs-exp-foreignCards",
    property = StatisticsProperty.SerpForeignCardsAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(SerpForeignCardsState.ENABLED, SerpForeignCardsState.DISABLED),
    default = SerpForeignCardsState.DISABLED,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * ENABLED reports as on and DISABLED as off through stateName.
     */
    enum class SerpForeignCardsState(override val stateName: String) : AbState {
        ENABLED("on"),
        DISABLED("off")
    }
}
