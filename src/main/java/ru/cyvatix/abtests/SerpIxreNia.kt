/*
 * Declares an on/off A/B test as a singleton AbTest under StatisticsProperty.SerpIxreNiaAB. Both
 * states are allowed, and DISABLED is the default for the CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.SerpIxreNia.SerpIxreNiaState

object SerpIxreNia : AbTest<SerpIxreNiaState>(
    name = "serp-exp-ixreNia",
    property = StatisticsProperty.SerpIxreNiaAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        SerpIxreNiaState.ENABLED,
        SerpIxreNiaState.DISABLED
    ),
    default = SerpIxreNiaState.DISABLED,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * The stateName strings are on for ENABLED and off for DISABLED.
     */
    enum class SerpIxreNiaState(override val stateName: String) : AbState {
        ENABLED("on"),
        DISABLED("off")
    }
}
