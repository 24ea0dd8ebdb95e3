/*
 * Defines a two-state A/B test as a singleton AbTest. Its constructor arguments fix the test name,
 * the statistics property, the ExistentEvent start, the allowed states, the default and the target
 * apps.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.ExploreNewPriceMap.ExploreNewPriceMapState

object ExploreNewPriceMap : AbTest<ExploreNewPriceMapState>(
    name = "ex-exp-newPriceMap",
    property = StatisticsProperty.ExploreNewPriceMapAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(ExploreNewPriceMapState.CONTROL, ExploreNewPriceMapState.TREATMENT),
    default = ExploreNewPriceMapState.CONTROL,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * Each constant carries the stateName that AbState requires, and CONTROL is also the test's
     * default.
     */
    enum class ExploreNewPriceMapState(override val stateName: String) : AbState {
        CONTROL("control"),
        TREATMENT("treatment")
    }
}
