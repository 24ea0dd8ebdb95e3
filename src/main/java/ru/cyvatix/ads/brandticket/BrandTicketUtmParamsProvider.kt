/*
 * Collects the UTM parameters of the brand ticket ad shown at a given placement in a search.
 * getUtmParams looks up the search's brand tickets and picks the one whose placement matches. It
 * copies only the non-null UTM fields into the map. The content value also has its placeholders
 * replaced with the first segment's origin and destination.
 */
package ru.cyvatix.ads.brandticket

import cyvatix.context.flights.general.shared.engine.model.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.results.shared.brandticket.repository.BrandTicketRepository
import cyvatix.shared.ads.core.domain.entity.BrandTicketParams
import cyvatix.shared.ads.core.domain.entity.BrandTicketTargetingParams
import cyvatix.shared.ads.core.domain.entity.Placement

class BrandTicketUtmParamsProvider(
    private val brandTicketRepository: BrandTicketRepository,
    private val getSearchParams: GetSearchParamsUseCase,
) {
    fun getUtmParams(
        searchSign: SearchSign,
        placement: Placement<in BrandTicketParams, in BrandTicketTargetingParams>,
    ): Map<String, String> = buildMap {
        // If no ticket matches the placement, or it has no UTM params, the returned map is empty.
        val brandTicket = brandTicketRepository.get(searchSign)
            .mapNotNull { brandTickets -> brandTickets.invoke() }
            .find { brandTicketData -> brandTicketData.advertisementPlacement == placement }
        brandTicket?.advertisement?.typedParams?.utmParams?.let { params ->
            params.source?.let { this["utm_source"] = it }
            params.medium?.let { this["utm_medium"] = it }
            params.campaign?.let { this["utm_campaign"] = it }
            params.content?.let { this["utm_content"] = it.replaceWithSearchParamsDirection(searchSign) }
        }
    }

    fun String.replaceWithSearchParamsDirection(searchSign: SearchSign): String {
        // first() throws when the search has no segments, and later segments are never used.
        val segment = getSearchParams(searchSign).segments.first()
        // For example, "origin_iata-destination_iata" with segment MOW to LED becomes "MOW-LED".
        return this
            .replace("origin_iata", segment.origin)
            .replace("destination_iata", segment.destination)
    }
}
