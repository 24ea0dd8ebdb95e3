/*
 * Switches on the search's virtual interline filter, then recomputes and saves the filtered
 * results, suspending until the Rx result completes; the flag is set first so the recalculation
 * sees it.
 */
package cyvatix.flights.search.virtualinterline.informer.domain

import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import kotlinx.coroutines.rx2.await

class ApplyVirtualInterlineFilterUseCase(
    private val getVirtualInterlineFilter: GetVirtualInterlineFilterUseCase,
    private val calculateAndSaveFilteredResults: CalculateAndSaveFilteredResultsUseCase,
) {

    suspend operator fun invoke(searchSign: String) {
        getVirtualInterlineFilter(searchSign).isEnabled = true
        calculateAndSaveFilteredResults(searchSign).await()
    }
}
