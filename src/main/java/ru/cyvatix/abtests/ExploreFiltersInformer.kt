/*
 * Declares the filters informer A/B test as a singleton AbTest with states ON and OFF, where OFF
 * is the default. CYVATIX and WAYAWAY are listed, with no phases.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo

object ExploreFiltersInformer : AbTest<ExploreFiltersInformer.ExploreFiltersInformerState>(
    name = "ex-exp-filters_informer",
    statisticsProperty = StatisticsProperty.ExploreFiltersInformer,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(
        ExploreFiltersInformerState.ON,
        ExploreFiltersInformerState.OFF
    ),
    defaultState = ExploreFiltersInformerState.OFF,
    appTypes = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY),
    phases = null
) {

    /**
     * The enum declares OFF first, while availableStates lists ON first.
     */
    enum class ExploreFiltersInformerState(override val stateName: String) : AbState {
        OFF("off"),
        ON("on")
    }
}
