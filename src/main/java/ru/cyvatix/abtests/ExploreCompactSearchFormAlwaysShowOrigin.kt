/*
 * Declares the A/B test for always showing the origin in the compact search form, as a singleton
 * AbTest. HIDE is the default and SHOW is the alternative, for CYVATIX and WAYAWAY.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreCompactSearchFormAlwaysShowOrigin.OriginState.HIDE
import ru.cyvatix.abtests.ExploreCompactSearchFormAlwaysShowOrigin.OriginState.SHOW

object ExploreCompactSearchFormAlwaysShowOrigin :
    AbTest<ExploreCompactSearchFormAlwaysShowOrigin.OriginState>(
        name = "ex-exp-compactSearchFormAlwaysShowOrigin",
        statisticsProperty = StatisticsProperty.ExploreCompactSfOriginAlwaysShown,
        startEvent = AbTest.StartEvent.ExistentEvent,
        availableStates = setOf(HIDE, SHOW),
        defaultState = HIDE,
        appTypes = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        ),
        phases = null
    ) {

    /**
     * This state is only for OriginAlwaysShown AB test.
     */
    enum class OriginState(override val stateName: String) : AbState {
        /**
         * The enum names differ from their stateName values: HIDE carries "control" and SHOW
         * carries "treatment".
         */
        HIDE("control"),
        SHOW("treatment")
    }
}
