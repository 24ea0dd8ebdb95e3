/*
 * Declares a two-state A/B test as a singleton AbTest that chooses between GAM and SEARCH, with
 * GAM as the default. It reports under StatisticsProperty.SerpBrandTicketCampaignSourceAB for the
 * CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.SerpBrandTicketCampaignSource.SerpBrandTicketCampaignSourceState

object SerpBrandTicketCampaignSource : AbTest<SerpBrandTicketCampaignSourceState>(
    name = "serp-feat-brandTicketCampaignSource",
    property = StatisticsProperty.SerpBrandTicketCampaignSourceAB,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        SerpBrandTicketCampaignSourceState.GAM,
        SerpBrandTicketCampaignSourceState.SEARCH,
    ),
    default = SerpBrandTicketCampaignSourceState.GAM,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * Each stateName is the constant name in lowercase, gam and search.
     */
    enum class SerpBrandTicketCampaignSourceState(override val stateName: String) : AbState {
        GAM("gam"),
        SEARCH("search"),
    }
}
