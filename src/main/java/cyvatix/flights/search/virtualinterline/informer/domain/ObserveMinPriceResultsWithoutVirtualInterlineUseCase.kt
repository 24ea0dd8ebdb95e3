/*
 * Emits the lowest price the search would show with virtual interline proposals filtered out,
 * choosing one of two pipelines by the V3 A/B flag. The V2 path reacts to each filter repository
 * emission and reads the virtual interline filter. When that filter is AVAILABLE, it runs the
 * copied head filter with that filter enabled over all tickets; otherwise it emits null. The V3
 * path instead emits the value already held in each observed result's degraded filter boundaries.
 */
package cyvatix.flights.search.virtualinterline.informer.domain

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.ObserveSearchResultUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CopyCurrentHeadFilterUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.VirtualInterlineFilter
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.library.filters.base.Filter
import cyvatix.shared.price.Price
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveMinPriceResultsWithoutVirtualInterlineUseCase(
    private val filtersRepository: FiltersRepository,
    private val getVirtualInterlineFilter: GetVirtualInterlineFilterUseCase,
    private val getSearchResult: GetSearchResultUseCase,
    private val copyCurrentHeadFilter: CopyCurrentHeadFilterUseCase,
    private val observeSearchResult: ObserveSearchResultUseCase,
) {

    operator fun invoke(searchSign: String): Flow<Price?> {
        // The flag is read once per call, so the chosen pipeline stays fixed for the life of the
        // returned flow.
        return if (SearchABTestConfig.isV3Enabled) {
            observeForV3(searchSign)
        } else {
            observeForV2(searchSign)
        }
    }

    private fun observeForV2(searchSign: String): Flow<Price?> {
        return filtersRepository
            .observe(searchSign)
            .asFlow()
            .map { getVirtualInterlineFilter(searchSign) }
            .map { virtualInterlineFilter ->
                val isItApplied = virtualInterlineFilter.state == Filter.State.AVAILABLE

                val minPriceWithoutVirtualInterline = if (isItApplied) {
                    calculateMinPriceWithoutVirtualInterline(searchSign)
                } else {
                    null
                }

                minPriceWithoutVirtualInterline
            }
    }

    private fun observeForV3(searchSign: String): Flow<Price?> {
        return observeSearchResult(searchSign)
            .asFlow()
            .filter { result ->
                result.filtersState?.transfersWithoutVirtualInterline != true
            }
            .map { result ->
                result.degradedFilterBoundaries.hasTransfersWithVirtualInterline
            }
    }

    private fun calculateMinPriceWithoutVirtualInterline(
        searchSign: String
    ): Price? {
        val searchResult = getSearchResult(searchSign)
        val preparedHeadFilter = copyCurrentHeadFilter(searchSign) as HeadFilter<Ticket>

        // If the head filter holds no VirtualInterlineFilter, the safe call skips enabling, and
        // the price then covers every ticket passing the other filters.
        preparedHeadFilter.findFilter(VirtualInterlineFilter::class.java)
            ?.isEnabled = true

        return preparedHeadFilter
            .apply(searchResult.tickets)
            .items
            .minOfOrNull { ticket -> ticket.proposals.main.unifiedPrice }
    }
}
