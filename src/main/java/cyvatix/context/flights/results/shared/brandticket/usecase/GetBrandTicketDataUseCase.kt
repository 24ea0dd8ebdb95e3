/*
 * Finds, among a search's brand ticket results from the repository, the one whose loaded data came
 * from the given placement.
 */
package cyvatix.context.flights.results.shared.brandticket.usecase

import cyvatix.context.flights.results.shared.brandticket.model.BrandTicketData
import cyvatix.context.flights.results.shared.brandticket.repository.BrandTicketRepository
import cyvatix.shared.ads.core.domain.entity.BrandTicketParams
import cyvatix.shared.ads.core.domain.entity.BrandTicketTargetingParams
import cyvatix.shared.ads.core.domain.entity.Placement
import cyvatix.shared.asyncresult.AsyncResult
import cyvatix.shared.asyncresult.Uninitialized

/** The brand ticket's ad data of a search's placement; Uninitialized while there is none. */
class GetBrandTicketDataUseCase(private val brandTicketRepository: BrandTicketRepository) {

    /**
     * it() gives the data, or null while none is loaded, so such entries never match; the first
     * match wins and no match gives Uninitialized.
     */
    operator fun invoke(
        sign: String,
        placement: Placement<BrandTicketParams, BrandTicketTargetingParams>,
    ): AsyncResult<BrandTicketData> =
        brandTicketRepository.get(sign).find { it()?.advertisementPlacement == placement } ?: Uninitialized
}
