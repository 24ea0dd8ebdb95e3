/*
 * Builds the filter services for flight searches from the search engine's repositories and use
 * cases, each made once when this object is built. The presets and head-filter repositories are
 * exposed so that other code shares the same instances the use cases here were given. The
 * head-filter use case and the filters-kit use case share one set of search-param, visa,
 * virtual-interline and ticket-reliability helpers, and the kit reuses createHeadFilter itself.
 */
package cyvatix.context.flights.general.shared.filters.impl.di

import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.model.CopyTicketUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FilterPresetsRepository
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.IsVisaRequiredFilterAvailableUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.presets.ClearFilterPresetsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.presets.GetFilterPresetsUseCase
import cyvatix.context.flights.general.shared.filters.impl.data.FilterPresetsRepositoryImpl
import cyvatix.context.flights.general.shared.filters.impl.data.FiltersRepositoryImpl
import cyvatix.context.flights.general.shared.filters.impl.domain.CreateFiltersKitUseCase
import cyvatix.context.flights.general.shared.filters.impl.domain.v2.CountTicketsUseCaseV2Impl
import cyvatix.context.flights.general.shared.filters.impl.domain.v2.FilterTicketsByAirportUseCaseV2impl
import cyvatix.context.flights.general.shared.filters.impl.domain.v2.HasFilteredTicketsByAirportIataUseCaseV2Impl
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUncertainUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUnreliableUseCase
import cyvatix.flights.search.travelrestrictions.distribution.ExtractTicketsRestrictionsDistributionUseCase
import cyvatix.flights.search.virtualinterline.IsProposalHasVirtualInterlineUseCase
import cyvatix.flights.search.virtualinterline.IsVirtualInterlineFilterAvailableUseCase
import cyvatix.shared.locale.domain.repository.LocaleRepository

/**
 * The flight filters' services, made with the search engine's: the head filter of each search,
 * the presets that the next search starts with, and the filters kit of the filters screen.
 */
class FiltersDependencies(
    searchRepository: SearchRepository,
    getSearchResult: GetSearchResultOrNullUseCase,
    isSearchV3Enabled: IsSearchV3EnabledUseCase,
    localeRepository: LocaleRepository,
) {
    /**
     * One presets repository backs both preset use cases, and createHeadFilter reads presets
     * through getFilterPresets, so presets are cleared in the same store that head filters are
     * built from.
     */
    val filterPresetsRepository: FilterPresetsRepository = FilterPresetsRepositoryImpl()
    val getFilterPresets = GetFilterPresetsUseCase(filterPresetsRepository)
    val clearFilterPresets = ClearFilterPresetsUseCase(filterPresetsRepository)
    /**
     * The head filters of every search live in this one instance, and FiltersFragment reads and
     * sets them here; a separately built FiltersRepositoryImpl would start with an empty map.
     */
    val filtersRepository: FiltersRepository = FiltersRepositoryImpl()

    /**
     * Shared by createHeadFilter, createFiltersKit and the V2 airport use cases, so they all read
     * params from the same searchRepository.
     */
    private val getSearchParams = GetSearchParamsUseCase(searchRepository)
    /**
     * The visa and virtual-interline checks are each handed twice: straight to createHeadFilter
     * and to the availability use cases built below.
     */
    private val isProposalHasVisaRequired = IsProposalHasVisaRequiredUseCase()
    private val isProposalHasVirtualInterline = IsProposalHasVirtualInterlineUseCase()
    /**
     * One uncertain-ticket detector and one unreliable-ticket detector go both to the
     * restrictions-distribution use case and straight to createHeadFilter, so both places detect
     * the same way.
     */
    private val detectIfTicketUncertain = DetectIfTicketUncertainUseCase()
    private val detectIfTicketUnreliable = DetectIfTicketUnreliableUseCase()

    /**
     * Declared before createFiltersKit, which takes this instance; property initializers run in
     * declaration order.
     */
    val createHeadFilter = CreateHeadFilterUseCase(
        getSearchParams = getSearchParams,
        getSearchResult = getSearchResult,
        copyTicket = CopyTicketUseCase(),
        isSearchV3Enabled = isSearchV3Enabled,
        getFilterPresets = getFilterPresets,
        isProposalHasVisaRequired = isProposalHasVisaRequired,
        sightseeingTransferHintDetector = SightseeingTransferHintDetector(),
        overnightTransferHintDetector = OvernightTransferHintDetector(),
        localeRepository = localeRepository,
        extractTicketsRestrictionsDistribution =
            ExtractTicketsRestrictionsDistributionUseCase(getSearchResult, detectIfTicketUncertain, detectIfTicketUnreliable),
        detectIfTicketUncertain = detectIfTicketUncertain,
        detectIfTicketUnreliable = detectIfTicketUnreliable,
        isProposalHasVirtualInterline = isProposalHasVirtualInterline,
        isVirtualInterlineFilterAvailable = IsVirtualInterlineFilterAvailableUseCase(getSearchResult, isProposalHasVirtualInterline),
        isVisaRequiredFilterAvailable = IsVisaRequiredFilterAvailableUseCase(getSearchResult, isProposalHasVisaRequired),
    )

    /** Made for the filters screen (a later part of the app), which asks for it when it opens. */
    internal val createFiltersKit = CreateFiltersKitUseCase(
        createHeadFilter = createHeadFilter,
        hasFilteredTicketsByAirportIata = HasFilteredTicketsByAirportIataUseCaseV2Impl(getSearchResult, getSearchParams),
        getSearchParams = getSearchParams,
        countTickets = CountTicketsUseCaseV2Impl(getSearchResult, FilterTicketsByAirportUseCaseV2impl(getSearchResult, getSearchParams)),
        getSearchResult = getSearchResult,
        isSearchV3Enabled = isSearchV3Enabled,
    )
}
