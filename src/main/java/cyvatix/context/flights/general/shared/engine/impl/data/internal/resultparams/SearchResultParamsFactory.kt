/*
 * Builds the starting SearchResultParams for a new search. The page limit comes from the search
 * service config. Airport search and per-person pricing come from use cases. The filter state is
 * built from the stored filter presets. Brand agent ids and ignored ticket signs start empty, and
 * sorting uses the default type. When search v3 is enabled, the presets are cleared after being
 * read, so they shape only this one set of params.
 */
package cyvatix.context.flights.general.shared.engine.impl.data.internal.resultparams

import cyvatix.context.flights.general.shared.engine.impl.data.SearchServiceConfigProvider
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.modelids.BrandTicketAgentIds
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.IsPricePerPersonEnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.IsAirportSearchUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.mapper.FilterPresetsToFilterStateMapper
import cyvatix.context.flights.general.shared.filters.api.domain.presets.ClearFilterPresetsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.presets.GetFilterPresetsUseCase
import cyvatix.flights.search.shared.searchparams.SearchParams

class SearchResultParamsFactory(
    private val searchServiceConfigProvider: SearchServiceConfigProvider,
    private val isAirportSearch: IsAirportSearchUseCase,
    private val getFilterPresets: GetFilterPresetsUseCase,
    private val clearFilterPresets: ClearFilterPresetsUseCase,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
    private val isPricePerPerson: IsPricePerPersonEnabledUseCase,
) {

    fun createDefault(searchParams: SearchParams): SearchResultParams {
        val ticketsPageLimit = searchServiceConfigProvider().ticketsPageLimit
        val isAirportSearch = isAirportSearch(searchParams)
        // The presets must be read here, before they may be cleared at the end of createDefault.
        val filterState = getFilterPresets().let(FilterPresetsToFilterStateMapper::FiltersState)
        val brandTicketAgentIds = BrandTicketAgentIds(emptyList())
        val isPricePerPersonEnabled = isPricePerPerson()
        val ignoreTicketSigns = emptySet<TicketSign>()
        val sortType = SortType.default
        val searchResultParams = SearchResultParams(
            ticketsPageLimit = ticketsPageLimit,
            filterState = filterState,
            brandTicketAgentIds = brandTicketAgentIds,
            ignoreTicketSigns = ignoreTicketSigns,
            sortType = sortType,
            isAirportSearch = isAirportSearch,
            isPricePerPersonEnabled = isPricePerPersonEnabled,
        )
        // This must stay after the filter state is built. If it moved earlier, the filter state
        // would come from presets that were already cleared.
        if (isSearchV3Enabled()) {
            clearFilterPresets()
        }
        return searchResultParams
    }
}
