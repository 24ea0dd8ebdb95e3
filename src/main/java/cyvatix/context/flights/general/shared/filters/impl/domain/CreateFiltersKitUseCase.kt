/*
 * Assembles a FiltersKit for one search sign: the main head filter, the raw unfiltered ticket
 * count, and an "anywhere" filter with its own count. When search v3 is enabled, the count comes
 * from the search result's meta; otherwise it is computed by countTickets. A separate anywhere
 * filter is built only for one-way searches with v3 off, where some segment endpoint is an airport
 * and hasFilteredTicketsByAirportIata reports a match. In every other case, the anywhere fields
 * reuse the main filter and count.
 */
package cyvatix.context.flights.general.shared.filters.impl.domain

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.filters.api.data.model.FiltersKit
import cyvatix.context.flights.general.shared.filters.api.domain.CountTicketsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.HasFilteredTicketsByAirportIataUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.shared.places.LocationType

internal class CreateFiltersKitUseCase(
    private val createHeadFilter: CreateHeadFilterUseCase,
    private val hasFilteredTicketsByAirportIata: HasFilteredTicketsByAirportIataUseCase,
    private val getSearchParams: GetSearchParamsUseCase,
    private val countTickets: CountTicketsUseCase,
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
) {
    operator fun invoke(searchSign: String): FiltersKit {
        val searchParams = getSearchParams(searchSign)
        val rawSearchResult = getSearchResult(searchSign)

        val headFilter = createHeadFilter(searchSign)

        // A missing search result or meta falls back to a count of 0.
        val rawUnfilteredTicketsCount = if (isSearchV3Enabled()) {
            rawSearchResult?.meta?.filteredTicketsCount ?: 0
        } else {
            countTickets(searchSign)
        }

        // These defaults make the anywhere values equal the main ones unless the branch below
        // replaces them.
        var anywhereFilter: HeadFilter<Ticket> = headFilter
        var rawAnywhereUnfilteredTicketsCount = rawUnfilteredTicketsCount
        var allSegmentsIsMetropolis = true
        // The v3 flag is read again here rather than reused from above.
        if (searchParams.searchType == SearchType.ONE_WAY && !isSearchV3Enabled()) {
            allSegmentsIsMetropolis = allSegmentsIsMetropolis(searchParams)
            if (!allSegmentsIsMetropolis) {
                val hasAnywhereTicket = hasFilteredTicketsByAirportIata(searchSign)
                if (hasAnywhereTicket) {
                    anywhereFilter = createHeadFilter(searchSign, buildAnywhereFilters = true)
                    rawAnywhereUnfilteredTicketsCount =
                        countTickets(searchSign, buildAnywhereFilters = true)
                } else {
                    // With no matching anywhere ticket, the search is reported as all-metropolis,
                    // and the anywhere fields keep the main filter and count.
                    allSegmentsIsMetropolis = true
                }
            }
        }

        // The last argument is positional, so it depends on FiltersKit's fifth parameter being the
        // metropolis flag.
        return FiltersKit(
            anywhereHeadFilter = anywhereFilter,
            headFilter = headFilter,
            rawAnywhereUnfilteredTicketsCount = rawAnywhereUnfilteredTicketsCount,
            rawUnfilteredTicketsCount = rawUnfilteredTicketsCount,
            allSegmentsIsMetropolis,
        )
    }

    /**
     * True only if no origin or destination is typed AIRPORT. For example, a city origin with an
     * airport destination gives false, and an empty segment list gives true.
     */
    private fun allSegmentsIsMetropolis(searchParams: SearchParams): Boolean {
        return searchParams.segments.all { segmentParams ->
            segmentParams.originType != LocationType.AIRPORT &&
                segmentParams.destinationType != LocationType.AIRPORT
        }
    }
}
