/*
 * Declares a two-state A/B test as a singleton AbTest whose default is NEW_BADGES rather than
 * WITHOUT_BADGES. It reports under StatisticsProperty.RedesignBadges for the CYVATIX and WAYAWAY
 * app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.RedesignBadges.ResultDesignState

object RedesignBadges : AbTest<ResultDesignState>(
    name = "badges_redesign_2",
    property = StatisticsProperty.RedesignBadges,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(ResultDesignState.WITHOUT_BADGES, ResultDesignState.NEW_BADGES),
    default = ResultDesignState.NEW_BADGES,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * The enum is named ResultDesignState, and each constant's stateName is its name in lowercase.
     */
    enum class ResultDesignState(override val stateName: String) : AbState {
        WITHOUT_BADGES("without_badges"),
        NEW_BADGES("new_badges")
    }
}
