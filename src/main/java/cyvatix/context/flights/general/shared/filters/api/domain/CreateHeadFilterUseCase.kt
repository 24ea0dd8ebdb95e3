/*
 * Builds a new head filter for a search from three reads made at call time: the search params, the
 * current result, which may be null, and the filter presets. The search type picks the class: a
 * complex search gets the open-jaw head filter, and any other type gets the simple one. Both
 * receive the same detectors, locale repository and availability use cases. Each call constructs a
 * fresh instance, so a caller such as the head-filter copy can change it without touching the one
 * held in the filters repository.
 */
package cyvatix.context.flights.general.shared.filters.api.domain

import cyvatix.shared.locale.domain.repository.LocaleRepository
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.model.CopyTicketUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw.OpenJawHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.simple.SimpleSearchHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.presets.GetFilterPresetsUseCase
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUncertainUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUnreliableUseCase
import cyvatix.flights.search.travelrestrictions.distribution.ExtractTicketsRestrictionsDistributionUseCase
import cyvatix.flights.search.virtualinterline.IsProposalHasVirtualInterlineUseCase
import cyvatix.flights.search.virtualinterline.IsVirtualInterlineFilterAvailableUseCase

/**
 * Builds the head filter of a search from its params and current result: the open-jaw filter for
 * a complex (multi-city) search, the simple one otherwise. With [buildAnywhereFilters] the simple
 * filter also lets through only tickets between the searched airports.
 */
class CreateHeadFilterUseCase(
    private val getSearchParams: GetSearchParamsUseCase,
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val copyTicket: CopyTicketUseCase,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
    private val getFilterPresets: GetFilterPresetsUseCase,
    private val isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase,
    private val sightseeingTransferHintDetector: SightseeingTransferHintDetector,
    private val overnightTransferHintDetector: OvernightTransferHintDetector,
    private val localeRepository: LocaleRepository,
    private val extractTicketsRestrictionsDistribution: ExtractTicketsRestrictionsDistributionUseCase,
    private val detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
    private val detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase,
    private val isProposalHasVirtualInterline: IsProposalHasVirtualInterlineUseCase,
    private val isVirtualInterlineFilterAvailable: IsVirtualInterlineFilterAvailableUseCase,
    private val isVisaRequiredFilterAvailable: IsVisaRequiredFilterAvailableUseCase,
) {

    /**
     * searchSign is a plain String here, not a SearchSign. buildAnywhereFilters defaults to false
     * and only the simple filter reads it, so a complex search ignores it.
     */
    operator fun invoke(searchSign: String, buildAnywhereFilters: Boolean = false): HeadFilter<Ticket> {
        // The params are read first, and their searchType alone decides the branch below.
        val searchParams = getSearchParams(searchSign)
        // This is null while the search has no result yet, and it is handed on as it is to either
        // filter.
        val searchResult = getSearchResult(searchSign)
        // The presets are fetched anew on every call and passed to whichever filter is built.
        val presets = getFilterPresets()
        // The results carry each proposal's baggage terms.
        val isBaggageInfoAvailable = true
        // Only SearchType.COMPLEX takes the open-jaw branch; every other search type falls to the
        // simple filter.
        return if (searchParams.searchType == SearchType.COMPLEX) {
            // The open-jaw filter gets the whole search params rather than just the segments, and
            // it gets no airport flag.
            OpenJawHeadFilter(
                searchSign = searchSign,
                searchParams = searchParams,
                searchResult = searchResult,
                overnightTransferHintDetector = overnightTransferHintDetector,
                isSearchV3Enabled = isSearchV3Enabled,
                copyTicket = copyTicket,
                isBaggageInfoAvailable = isBaggageInfoAvailable,
                presets = presets,
                isProposalHasVisaRequired = isProposalHasVisaRequired,
                sightseeingLayoverChecker = sightseeingTransferHintDetector,
                localeRepository = localeRepository,
                extractTravelRestrictionsDistribution = extractTicketsRestrictionsDistribution,
                detectIfTicketUncertain = detectIfTicketUncertain,
                detectIfTicketUnreliable = detectIfTicketUnreliable,
                isProposalHasVirtualInterline = isProposalHasVirtualInterline,
                isVirtualInterlineFilterAvailable = isVirtualInterlineFilterAvailable,
                isVisaRequiredFilterAvailable = isVisaRequiredFilterAvailable,
            )
        } else {
            // The simple filter gets only the segments from the params. buildAnywhereFilters is
            // passed on as isShouldFilterByAirportIata, and this is the only place where the flag
            // is used.
            SimpleSearchHeadFilter(
                searchSign = searchSign,
                searchResult = searchResult,
                copyTicket = copyTicket,
                isSearchV3Enabled = isSearchV3Enabled,
                isBaggageInfoAvailable = isBaggageInfoAvailable,
                segments = searchParams.segments,
                presets = presets,
                isProposalHasVisaRequired = isProposalHasVisaRequired,
                sightseeingLayoverChecker = sightseeingTransferHintDetector,
                overnightTransferHintDetector = overnightTransferHintDetector,
                localeRepository = localeRepository,
                isShouldFilterByAirportIata = buildAnywhereFilters,
                extractTravelRestrictionsDistribution = extractTicketsRestrictionsDistribution,
                detectIfTicketUncertain = detectIfTicketUncertain,
                detectIfTicketUnreliable = detectIfTicketUnreliable,
                isProposalHasVirtualInterline = isProposalHasVirtualInterline,
                isVirtualInterlineFilterAvailable = isVirtualInterlineFilterAvailable,
                isVisaRequiredFilterAvailable = isVisaRequiredFilterAvailable,
            )
        }
    }
}
