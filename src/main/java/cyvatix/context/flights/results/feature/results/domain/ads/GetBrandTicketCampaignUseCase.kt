/*
 * Finds the brand ticket campaign name for a search, and an A/B flag picks where it comes from.
 * With isBrandTicketFromSearchEnabled set, it reads the campaigns stored in the search result for
 * the given search placement. Otherwise it loads brand ticket data for the ad placement and reads
 * its UTM campaign. The flag is checked on each call.
 */
package cyvatix.context.flights.results.feature.results.domain.ads

import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketPlacement
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.results.shared.brandticket.usecase.GetBrandTicketDataUseCase
import cyvatix.shared.ads.core.domain.entity.BrandTicketParams
import cyvatix.shared.ads.core.domain.entity.BrandTicketTargetingParams
import cyvatix.shared.ads.core.domain.entity.Placement

class GetBrandTicketCampaignUseCase(
    private val getBrandTicketData: GetBrandTicketDataUseCase,
    private val getSearchResult: GetSearchResultOrNullUseCase,
) {

    operator fun invoke(
        sign: SearchSign,
        searchPlacement: BrandTicketPlacement,
        gamPlacement: Placement<BrandTicketParams, BrandTicketTargetingParams>,
    ): String? {
        return if (SearchABTestConfig.isBrandTicketFromSearchEnabled) {
            // Takes the first campaign whose placement equals searchPlacement; a missing result or
            // no match gives null.
            getSearchResult(sign)?.brandTicketCampaigns?.find { it.placement == searchPlacement }?.campaignName
        } else {
            // The value from getBrandTicketData is itself invoked before the advertisement is
            // read, and a null at any step yields null.
            getBrandTicketData(sign, gamPlacement).invoke()?.advertisement?.typedParams?.utmParams?.campaign
        }
    }
}
