/*
 * Declares an on/off A/B test as a singleton AbTest that reports under
 * StatisticsProperty.SerpFlightCashbackAB. DISABLED is the default, and both states are allowed
 * for the CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.SerpFlightCashback.SerpFlightCashbackState

object SerpFlightCashback : AbTest<SerpFlightCashbackState>(
    name = "serp-feat-aviaCashback",
    property = StatisticsProperty.SerpFlightCashbackAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        SerpFlightCashbackState.ENABLED,
        SerpFlightCashbackState.DISABLED
    ),
    default = SerpFlightCashbackState.DISABLED,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {
    /**
     * ENABLED and DISABLED reach AbState as the stateName strings on and off.
     */
    enum class SerpFlightCashbackState(override val stateName: String) : AbState {
        ENABLED("on"),
        DISABLED("off")
    }
}
