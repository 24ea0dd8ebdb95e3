/*
 * Switches on a search's reliable travel restrictions filter and recalculates its filtered
 * results, deferred until subscription.
 */
package cyvatix.flights.search.travelrestrictions.filtersuggestion.domain

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import io.reactivex.Completable

/** Turns on the search's filter of reliable travel restrictions and filters its results again. */
class EnableTravelRestrictionsFilterUseCase(
    private val getTravelRestrictionsFilter: GetTravelRestrictionsFilterUseCase,
    private val calculateAndSaveFilteredResults: CalculateAndSaveFilteredResultsUseCase,
) {
    /**
     * defer means nothing happens at invoke time. Each subscription sets the flag again and
     * recalculates again.
     */
    operator fun invoke(searchSign: SearchSign): Completable = Completable.defer {
        // The flag is set before recalculation so that the new results include it. A throw from
        // the lookup becomes an error of the returned Completable.
        getTravelRestrictionsFilter(searchSign).isEnabled = true
        calculateAndSaveFilteredResults(searchSign)
    }
}
