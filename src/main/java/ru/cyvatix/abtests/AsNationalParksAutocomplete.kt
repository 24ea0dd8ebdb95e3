/*
 * Declares the national parks autocomplete A/B test as a singleton AbTest. It has two states,
 * DISABLED and ENABLED, and DISABLED is the default. Both CYVATIX and WAYAWAY are listed as app
 * types, and no phases are given.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo

object AsNationalParksAutocomplete : AbTest<AsNationalParksAutocomplete.AsNationalParksAutocompleteState>(
    name = "ex-feat-nationalParksAutocomplete",
    statisticsProperty = StatisticsProperty.AsNationalParksAutocompleteAB,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(
        AsNationalParksAutocompleteState.DISABLED,
        AsNationalParksAutocompleteState.ENABLED
    ),
    defaultState = AsNationalParksAutocompleteState.DISABLED,
    appTypes = listOf(
        BuildInfo.AppType.CYVATIX,
        BuildInfo.AppType.WAYAWAY
    ),
    phases = null
) {

    /**
     * The strings "off" and "on" are the stateName values for DISABLED and ENABLED.
     */
    enum class AsNationalParksAutocompleteState(override val stateName: String) : AbState {
        DISABLED("off"),
        ENABLED("on")
    }
}
