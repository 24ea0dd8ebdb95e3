/*
 * Finds the ad ticket for a placement by taking the first brand campaign in the filtered result
 * whose placement matches, then looking up that campaign's gate ticket. It returns null when no
 * campaign matches or when no ticket exists for the gate.
 */
package cyvatix.context.flights.general.shared.engine.usecase.ads

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketPlacement
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.filtered.GetFilteredSearchResultUseCase

class GetBrandTicketForPlacementUseCase(
    private val getFilteredSearchResult: GetFilteredSearchResultUseCase,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase
) {

    operator fun invoke(sign: SearchSign, placement: BrandTicketPlacement): Ticket? {
        val filteredSearchResult = getFilteredSearchResult(sign)
        val brandCampaign = filteredSearchResult.brandTicketCampaigns.find { campaign -> campaign.placement == placement }

        return if (brandCampaign != null) {
            // With search V3 the ticket comes straight from brandTickets by gate id; otherwise it
            // is the first hidden-gate ticket whose main proposal has that gate.
            if (isSearchV3Enabled()) {
                filteredSearchResult.brandTickets[brandCampaign.gateId]
            } else {
                filteredSearchResult.hiddenGatesTickets.find { ticket -> ticket.proposals.main.gateId == brandCampaign.gateId }
            }
        } else {
            null
        }
    }
}
