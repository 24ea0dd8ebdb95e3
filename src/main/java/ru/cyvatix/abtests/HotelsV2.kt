/*
 * Declares an on/off A/B test as a singleton AbTest with both states allowed and DISABLED as the
 * default, for the CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.HotelsV2.HotelsV2State

object HotelsV2 : AbTest<HotelsV2State>(
    name = "serp-exp-hotels",
    property = StatisticsProperty.HotelsV2,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(HotelsV2State.ENABLED, HotelsV2State.DISABLED),
    default = HotelsV2State.DISABLED,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * The constant names differ from their stateName strings: ENABLED reports as on and DISABLED
     * as off.
     */
    enum class HotelsV2State(override val stateName: String) : AbState {
        ENABLED("on"),
        DISABLED("off")
    }
}
