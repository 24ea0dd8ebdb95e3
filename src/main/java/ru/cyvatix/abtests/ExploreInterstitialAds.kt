/*
 * Declares the interstitial ads A/B test as a singleton AbTest with three states. CONTROL is the
 * default, both CYVATIX and WAYAWAY are listed, and no phases are given.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreInterstitialAds.ExploreInterstitialAdsState.ADS_FOR_FREE_USERS
import ru.cyvatix.abtests.ExploreInterstitialAds.ExploreInterstitialAdsState.CONTROL
import ru.cyvatix.abtests.ExploreInterstitialAds.ExploreInterstitialAdsState.TREATMENT

/**
 * A/B-test for interstitial ads.
 */
object ExploreInterstitialAds : AbTest<ExploreInterstitialAds.ExploreInterstitialAdsState>(
    name = "ex-exp-interstitial-ads",
    statisticsProperty = StatisticsProperty.ExploreInterstitialAdsAB,
    startEvent = AbTest.StartEvent.ExistentEvent,
    availableStates = setOf(CONTROL, TREATMENT, ADS_FOR_FREE_USERS),
    defaultState = CONTROL,
    appTypes = listOf(
        BuildInfo.AppType.CYVATIX,
        BuildInfo.AppType.WAYAWAY
    ),
    phases = null
) {

    /**
     * TREATMENT and ADS_FOR_FREE_USERS are both alternatives to CONTROL, and each one has its own
     * stateName. A constant added here stays out of the test until it is also listed in the setOf
     * call above.
     */
    enum class ExploreInterstitialAdsState(override val stateName: String) : AbState {
        CONTROL("control"),
        TREATMENT("treatment"),
        ADS_FOR_FREE_USERS("ads-free_users")
    }
}
