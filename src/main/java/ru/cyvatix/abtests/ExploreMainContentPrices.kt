/*
 * Declares the main content prices A/B test as a singleton AbTest with states SHOW_PRICES and
 * HIDE_PRICES. HIDE_PRICES is the default, and the test is set up for CYVATIX and WAYAWAY with no
 * phases.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreMainContentPrices.ExploreMainContentPricesState.HIDE_PRICES
import ru.cyvatix.abtests.ExploreMainContentPrices.ExploreMainContentPricesState.SHOW_PRICES

object ExploreMainContentPrices :
    AbTest<ExploreMainContentPrices.ExploreMainContentPricesState>(
        name = "ex-exp-mainContentPrices",
        statisticsProperty = StatisticsProperty.ExploreMainContentPricesAB,
        startEvent = AbTest.StartEvent.ExistentEvent,
        availableStates = setOf(SHOW_PRICES, HIDE_PRICES),
        defaultState = HIDE_PRICES,
        appTypes = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        ),
        phases = null
    ) {

    /**
     * The stateName values are "showPrices" and "hidePrices". SHOW_PRICES is declared first, but
     * HIDE_PRICES is the default.
     */
    enum class ExploreMainContentPricesState(override val stateName: String) : AbState {
        SHOW_PRICES("showPrices"),
        HIDE_PRICES("hidePrices")
    }
}
