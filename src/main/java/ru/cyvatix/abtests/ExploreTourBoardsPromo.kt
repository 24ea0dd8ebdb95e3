/*
 * Configures a two-state A/B test as a singleton AbTest. The base constructor receives the test
 * name, StatisticsProperty.ExploreTourBoardsPromoAB, the ExistentEvent start, both enum constants
 * as allowed states, MAP as the default and the CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.ExploreTourBoardsPromo.ExploreTourBoardsPromoState

object ExploreTourBoardsPromo : AbTest<ExploreTourBoardsPromoState>(
    name = "ex-exp-tourBoardsPromo-v2",
    property = StatisticsProperty.ExploreTourBoardsPromoAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        ExploreTourBoardsPromoState.MAP,
        ExploreTourBoardsPromoState.BLOCK
    ),
    default = ExploreTourBoardsPromoState.MAP,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * The stateName strings differ from the constant names. For example, MAP reports as
     * zero_map_best_directions and BLOCK as zero_tourboards_block.
     */
    enum class ExploreTourBoardsPromoState(override val stateName: String) : AbState {
        MAP("zero_map_best_directions"),
        BLOCK("zero_tourboards_block")
    }
}
