/*
 * Finds the reliable travel restrictions filter inside a search's current head filter. The Enable
 * use case switches it on through the returned filter.
 */
package cyvatix.flights.search.travelrestrictions.filtersuggestion.domain

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw.OpenJawHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.simple.SimpleSearchHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.TravelRestrictionsReliableFilter

/** The search's filter of tickets without uncertain or unreliable travel restrictions. */
class GetTravelRestrictionsFilterUseCase(private val filtersRepository: FiltersRepository) {
    /**
     * Only simple and open-jaw head filters carry this filter. Any other head filter type throws
     * an IllegalStateException whose message names its class, so callers must only ask for
     * searches with one of these two.
     */
    operator fun invoke(searchSign: SearchSign): TravelRestrictionsReliableFilter =
        when (val headFilter = filtersRepository.get(searchSign)) {
            is SimpleSearchHeadFilter -> headFilter.travelRestrictionsReliableFilter
            is OpenJawHeadFilter -> headFilter.travelRestrictionsReliableFilter
            else -> error("No travel restrictions filter in ${headFilter::class.simpleName}")
        }
}
