/*
 * Declares the autocomplete-without-database A/B test as a singleton AbTest with states CONTROL
 * and TREATMENT, using CONTROL as the default. It is set up for CYVATIX and WAYAWAY with no
 * phases.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreAutocompleteWithoutDb.ExploreAutocompleteWithoutDbState.CONTROL
import ru.cyvatix.abtests.ExploreAutocompleteWithoutDb.ExploreAutocompleteWithoutDbState.TREATMENT

object ExploreAutocompleteWithoutDb :
    AbTest<ExploreAutocompleteWithoutDb.ExploreAutocompleteWithoutDbState>(
        name = "ex-exp-autocompleteWithoutDb",
        statisticsProperty = StatisticsProperty.ExploreAutocompleteWithoutDb,
        startEvent = AbTest.StartEvent.ExistentEvent,
        availableStates = setOf(CONTROL, TREATMENT),
        defaultState = CONTROL,
        appTypes = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        ),
        phases = null
    ) {

    /**
     * This state is only for ExploreAutocompleteWithoutDb AB test.
     */
    enum class ExploreAutocompleteWithoutDbState(override val stateName: String) : AbState {
        /**
         * Any constant added here stays out of availableStates until it is also listed in the
         * setOf call above. CONTROL doubles as the defaultState.
         */
        CONTROL("control"),
        TREATMENT("treatment")
    }
}
