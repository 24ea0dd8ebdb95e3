/*
 * Declares a three-state A/B test as a singleton AbTest with two variants, A and B, plus DISABLED,
 * which is also the default. It reports under
 * StatisticsProperty.PremiumLandingV3AviacashbackOfferAB and targets the CYVATIX and WAYAWAY app
 * types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.PremiumLandingV3AviacashbackOffer.PremiumLandingV3AviacashbackOfferState

object PremiumLandingV3AviacashbackOffer :
    AbTest<PremiumLandingV3AviacashbackOfferState>(
        name = "prem-exp-landingV3AviacashbackOffer",
        property = StatisticsProperty.PremiumLandingV3AviacashbackOfferAB,
        startEvent = StartEvent.ExistentEvent,
        states = setOf(
            PremiumLandingV3AviacashbackOfferState.A,
            PremiumLandingV3AviacashbackOfferState.B,
            PremiumLandingV3AviacashbackOfferState.DISABLED,
        ),
        default = PremiumLandingV3AviacashbackOfferState.DISABLED,
        apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
    ) {

    /**
     * DISABLED maps to the stateName off, while A and B map to their lowercase letters.
     */
    enum class PremiumLandingV3AviacashbackOfferState(override val stateName: String) : AbState {
        A("a"),
        B("b"),
        DISABLED("off")
    }
}
