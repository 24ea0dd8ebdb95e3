package cyvatix.flights.search.virtualinterline.informer.domain

import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.VirtualInterlineFilter

/** The virtual-interline filter of the search's head filter; every head filter has one among its proposal filters. */
class GetVirtualInterlineFilterUseCase(private val filtersRepository: FiltersRepository) {
    operator fun invoke(searchSign: String): VirtualInterlineFilter =
        filtersRepository.get(searchSign).findFilter(VirtualInterlineFilter::class.java)
            ?: throw IllegalStateException("The filters of $searchSign have no virtual-interline filter")
}
