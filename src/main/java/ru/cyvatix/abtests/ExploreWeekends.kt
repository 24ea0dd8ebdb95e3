package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.ExploreWeekends.ExploreWeekendsState

/**
 * This test reports under StatisticsProperty.ExploreWeekendsAB. CONTROL is the default,
 * and both constants are in the states set.
 */
object ExploreWeekends : AbTest<ExploreWeekendsState>(
    name = "ex-feat-weekends",
    property = StatisticsProperty.ExploreWeekendsAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        ExploreWeekendsState.CONTROL,
        ExploreWeekendsState.TREATMENT,
    ),
    default = ExploreWeekendsState.CONTROL,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    enum class ExploreWeekendsState(override val stateName: String) : AbState {
        CONTROL("control"),
        TREATMENT("treatment")
    }
}
