/*
 * Declares the ExploreAA test as a singleton AbTest whose two states, FAKE_A and FAKE_B, differ
 * only in their stateName. FAKE_A is the default, and both CYVATIX and WAYAWAY are listed.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo

object ExploreAA : AbTest<ExploreAA.ExploreTabAAState>(
    name = "ex-exp-aa-1",
    statisticsProperty = StatisticsProperty.ExploreAA,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(
        ExploreTabAAState.FAKE_A,
        ExploreTabAAState.FAKE_B
    ),
    defaultState = ExploreTabAAState.FAKE_A,
    appTypes = listOf(
        BuildInfo.AppType.CYVATIX,
        BuildInfo.AppType.WAYAWAY
    ),
    phases = null
) {

    /**
     * This state is only for ExploreAA dummy AB test.
     */
    enum class ExploreTabAAState(override val stateName: String) : AbState {
        /**
         * FAKE_A is also the defaultState passed above.
         */
        FAKE_A("fake_a"),
        FAKE_B("fake_b")
    }
}
