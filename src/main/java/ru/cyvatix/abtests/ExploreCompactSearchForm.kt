package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreCompactSearchForm.ExploreCompactSearchFormState.COMPACT_FORM
import ru.cyvatix.abtests.ExploreCompactSearchForm.ExploreCompactSearchFormState.CONTROL

/**
 * CYVATIX is the only app type listed, so WAYAWAY is not part of this test. The alternative
 * state is "compact_form" rather than "treatment".
 */
object ExploreCompactSearchForm : AbTest<ExploreCompactSearchForm.ExploreCompactSearchFormState>(
    name = "ex-exp-compactSearchForm",
    statisticsProperty = StatisticsProperty.ExploreCompactSearchFormAB,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(CONTROL, COMPACT_FORM),
    defaultState = CONTROL,
    appTypes = listOf(BuildInfo.AppType.CYVATIX),
    phases = null
) {

    /**
     * This state is only for ExploreCompactSearchForm AB test.
     */
    enum class ExploreCompactSearchFormState(override val stateName: String) : AbState {
        CONTROL("control"),
        COMPACT_FORM("compact_form")
    }
}
