package ru.cyvatix.ads.brandticket

import cyvatix.context.flights.general.shared.engine.model.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.results.shared.brandticket.repository.BrandTicketRepository
import cyvatix.shared.ads.core.domain.entity.BrandTicketParams
import cyvatix.shared.ads.core.domain.entity.BrandTicketTargetingParams
import cyvatix.shared.ads.core.domain.entity.Placement

/**
 * The values that the brand ticket's order link puts in place of its route placeholders: the
 * search's first segment as "origin_iata" and "destination_iata". Null when the search showed no
 * brand ticket at [placement].
 */
class BrandTicketReplaceParamsProvider(
    private val brandTicketRepository: BrandTicketRepository,
    private val getSearchParams: GetSearchParamsUseCase,
) {
    fun getReplaceParams(
        searchSign: SearchSign,
        placement: Placement<in BrandTicketParams, in BrandTicketTargetingParams>,
    ): Map<String, String>? {
        brandTicketRepository.get(searchSign)
            .mapNotNull { brandTickets -> brandTickets.invoke() }
            .find { brandTicketData -> brandTicketData.advertisementPlacement == placement }
            ?.advertisement ?: return null
        val segment = getSearchParams(searchSign).segments.first()
        return mapOf("origin_iata" to segment.origin, "destination_iata" to segment.destination)
    }
}
