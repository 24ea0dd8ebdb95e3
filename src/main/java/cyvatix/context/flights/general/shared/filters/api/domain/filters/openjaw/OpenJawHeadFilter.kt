/*
 * Builds and runs the filters for open-jaw ticket results, in one of two modes chosen by
 * isSearchV3Enabled. In V3 mode each filter is made from the search result's precomputed
 * boundaries and saved state. Otherwise the init block first feeds every ticket of the search
 * result to the creators that record data, then builds filters from what they recorded plus
 * presets. The filters form a tree: a ticket group, the proposal filters, one segment filter per
 * search segment and, only in V3, a group of transfer filters. apply runs each ticket through
 * ticket, segment and proposal matchers, and the proposal step can yield a copied ticket holding
 * only the proposals that passed.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw

import cyvatix.shared.locale.domain.repository.LocaleRepository
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.SegmentAirportFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.model.CopyTicketUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.IsVisaRequiredFilterAvailableUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.SegmentsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.TicketFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.result.MatcherResult
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.result.matchWith
import cyvatix.context.flights.general.shared.filters.api.domain.filters.dev.OneProposalByAirlineFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.ProposalFilters
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AlliancesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.CarriersFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.EquipmentsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.LowcostCarriersFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.TravelRestrictionsReliableFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.OvernightTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.SameAirportsTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.SightseeingTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersCountFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersDurationFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.utils.countVehicles
import cyvatix.context.flights.general.shared.filters.api.domain.filters.utils.filter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.utils.smallestMatch
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUncertainUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUnreliableUseCase
import cyvatix.flights.search.travelrestrictions.distribution.ExtractTicketsRestrictionsDistributionUseCase
import cyvatix.flights.search.virtualinterline.IsProposalHasVirtualInterlineUseCase
import cyvatix.flights.search.virtualinterline.IsVirtualInterlineFilterAvailableUseCase
import cyvatix.library.filters.base.Filter
import cyvatix.shared.price.Price

/**
 * Head filter over Ticket lists. A null searchResult is accepted: boundaries then fall back to
 * FilterBoundaries.EMPTY_REGULAR, carrier, airport and alliance maps become empty, no tickets are
 * recorded, and the id passed to the parent is null.
 */
class OpenJawHeadFilter(
    searchSign: String,
    private val searchParams: SearchParams,
    private val searchResult: SearchResult?,
    private val overnightTransferHintDetector: OvernightTransferHintDetector,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
    private val copyTicket: CopyTicketUseCase,

    isBaggageInfoAvailable: Boolean,
    presets: Map<String, String>,
    isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase,
    sightseeingLayoverChecker: SightseeingTransferHintDetector,
    localeRepository: LocaleRepository,
    extractTravelRestrictionsDistribution: ExtractTicketsRestrictionsDistributionUseCase,
    detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
    detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase,
    isProposalHasVirtualInterline: IsProposalHasVirtualInterlineUseCase,
    isVirtualInterlineFilterAvailable: IsVirtualInterlineFilterAvailableUseCase,
    isVisaRequiredFilterAvailable: IsVisaRequiredFilterAvailableUseCase,
) : HeadFilter<Ticket>(searchSign, searchResult?.id) {

    override val tag: String = "OpenJawTicketFilters"

    /**
     * A getter, so it reads searchResult on every access instead of caching. With no search result
     * it yields FilterBoundaries.EMPTY_REGULAR, which the V3 branches below then use as their
     * boundaries.
     */
    val filterBoundaries: FilterBoundaries<Price, Boolean> get() =
        searchResult?.filterBoundaries ?: FilterBoundaries.EMPTY_REGULAR

    /**
     * Null when there is no search result, in which case every V3 creator below receives a null
     * state.
     */
    val filterState: FiltersState? get() = searchResult?.filtersState

    /**
     * Trip filters
     */
    private val carriersFilterCreator = CarriersFilterGroup.Creator(
        carriers = searchResult?.carriers ?: emptyMap(),
        isSearchV3Enabled = isSearchV3Enabled(),
    )

    /**
     * These creators are fields declared above the init block, so Kotlin initializes them before
     * init runs and before calculateFiltersData records tickets into them.
     */
    private val sightseeingFilterCreator = SightseeingTransferFilter.Creator(
        sightseeingLayoverChecker = sightseeingLayoverChecker,
    )
    private val sameAirportsFilterCreator = SameAirportsTransferFilter.Creator()
    private val transfersCountFilterCreator = TransfersCountFilter.Creator()
    private val transferDurationFilterCreator = TransfersDurationFilter.Creator()
    private val overnightFilterCreator = OvernightTransferFilter.Creator(overnightTransferHintDetector)
    /**
     * Unlike segmentFiltersCreators and proposalFiltersCreator, which receive the use case itself,
     * this creator and the carriers and equipments creators receive the flag evaluated once at
     * construction.
     */
    private val airportsFilterCreator = AirportsFilterGroup.Creator(isSearchV3Enabled())

    /**
     * One creator per search segment, indexed by position; for a three-leg search this gives
     * creators 0, 1 and 2. The list size fixes how many segment filters exist, and so which
     * segment indices matchSegments and fillSegmentFilters can look up.
     */
    private val segmentFiltersCreators = searchParams.segments.mapIndexed { index, _ ->
        SegmentFilters.Creator(
            segmentIndex = index,
            searchResult = searchResult,
            isSearchV3Enabled = isSearchV3Enabled,
            overnightTransferHintDetector = overnightTransferHintDetector,
        )
    }

    /**
     * Vehicle counts come from the search result through countVehicles; with no search result the
     * equipment filter starts from an empty map.
     */
    private val equipmentsFilterCreator = EquipmentsFilterGroup.Creator(
        equipments = searchResult?.countVehicles() ?: emptyMap(),
        isSearchV3Enabled = isSearchV3Enabled(),
    )

    private val proposalFiltersCreator: ProposalFilters.Creator =
        ProposalFilters.Creator(
            searchSign = searchSign,
            searchResult = searchResult,
            isSearchV3Enabled = isSearchV3Enabled,

            isBaggageInfoAvailable = isBaggageInfoAvailable,
            presets = presets,
            localeRepository = localeRepository,
            isProposalHasVirtualInterline = isProposalHasVirtualInterline,
            isVirtualInterlineFilterAvailable = isVirtualInterlineFilterAvailable,
            isProposalHasVisaRequired = isProposalHasVisaRequired,
            isVisaRequiredFilterAvailable = isVisaRequiredFilterAvailable,
        )

    val alliancesFilterGroup: AlliancesFilterGroup
    val carriersFilterGroup: CarriersFilterGroup
    val lowcostCarriersFilter: LowcostCarriersFilter
    val equipmentsFilterGroup: EquipmentsFilterGroup
    val sightseeingTransferFilter: SightseeingTransferFilter
    val travelRestrictionsReliableFilter: TravelRestrictionsReliableFilter
    val sameAirportsFilter: SameAirportsTransferFilter
    val transfersCountFilter: TransfersCountFilter
    val transfersDurationFilter: TransfersDurationFilter
    val overnightFilter: OvernightTransferFilter
    val transferAirportsFilterGroup: AirportsFilterGroup
    private val oneProposalByAirlineFilter: OneProposalByAirlineFilter
    val segmentFilters: List<SegmentFilters>
    val proposalFilters: ProposalFilters
    private val v3SegmentsFilters: SegmentsFilterGroup
    private val ticketFilters: TicketFilterGroup

    /**
     * Creates the filters group using their creators, filling the creators with data from [searchResult] if necessary.
     */
    init {
        /**
         * Collect data for creator parameters.
         */
        if (!isSearchV3Enabled()) {
            // Must run before the create calls below: in non-V3 mode the sightseeing, equipment,
            // proposal and segment creators build their filters from the tickets recorded here. In
            // V3 mode nothing is recorded and the filters rely on boundaries and state instead.
            calculateFiltersData()
        }

        /**
         * Create filter groups
         */
        alliancesFilterGroup = if (isSearchV3Enabled()) {
            AlliancesFilterGroup.Factory.create(
                boundaries = filterBoundaries.alliances,
                state = filterState?.alliances,
                alliances = searchResult?.alliances ?: emptyMap(),
                carriers = searchResult?.carriers ?: emptyMap(),
            )
        } else {
            // The non-V3 alliance group is built from the carriers map alone, with no boundaries
            // or saved state.
            AlliancesFilterGroup.Factory.create(
                carriers = searchResult?.carriers ?: emptyMap(),
            )
        }
        // V3 restores the carrier selection from boundaries and saved state; otherwise the
        // selection comes from presets.
        carriersFilterGroup = if (isSearchV3Enabled()) {
            carriersFilterCreator.create(
                boundaries = filterBoundaries.carriers,
                state = filterState?.carriers,
            )
        } else {
            carriersFilterCreator.create(
                presets = presets,
            )
        }
        // A V2 lowcost filter is still created so the field is always set, but the ticket group
        // below only includes it in V3 mode.
        lowcostCarriersFilter = if (isSearchV3Enabled()) {
            LowcostCarriersFilter.createForV3(
                hasLowcosts = filterBoundaries.hasLowcosts,
                state = filterState?.lowcostCarriers,
            )
        } else {
            LowcostCarriersFilter.createForV2()
        }
        equipmentsFilterGroup = if (isSearchV3Enabled()) {
            equipmentsFilterCreator.create(
                boundaries = filterBoundaries.equipments,
                state = filterState?.equipment,
            )
        } else {
            equipmentsFilterCreator.create(
                presets = presets,
            )
        }
        // Built from the recorded tickets, as the simple head filter does; create() without presets
        // would always be unavailable.
        sightseeingTransferFilter = sightseeingFilterCreator.create(presets)
        // V3 builds reliability from the virtual-interline boundary flag and saved state;
        // otherwise it uses the search sign and the restrictions distribution extractor. Both
        // paths share the same uncertain and unreliable detectors.
        travelRestrictionsReliableFilter = if (isSearchV3Enabled()) {
            TravelRestrictionsReliableFilter.create(
                hasTransfersWithVirtualInterline = filterBoundaries.hasTransfersWithVirtualInterline,
                state = filterState?.isTravelRestrictionsReliable,
                detectIfTicketUncertain = detectIfTicketUncertain,
                detectIfTicketUnreliable = detectIfTicketUnreliable,
            )
        } else {
            TravelRestrictionsReliableFilter.create(
                searchSign = searchSign,
                extractTicketsRestrictionsDistribution = extractTravelRestrictionsDistribution,
                detectIfTicketUncertain = detectIfTicketUncertain,
                detectIfTicketUnreliable = detectIfTicketUnreliable,
            )
        }
        // The transfer filters from here to transferAirportsFilterGroup get data only in V3; the
        // other mode uses createEmpty. They join the head's children only through
        // v3SegmentsFilters, yet findFilter searches them in either mode.
        sameAirportsFilter = if (isSearchV3Enabled()) {
            sameAirportsFilterCreator.create(
                hasTransfersWithAirportChange = filterBoundaries.hasTransfersWithAirportChange,
                state = filterState?.isSameAirports,
            )
        } else {
            sameAirportsFilterCreator.createEmpty()
        }
        transfersCountFilter = if (isSearchV3Enabled()) {
            transfersCountFilterCreator.create(
                boundaries = filterBoundaries.transfersCount,
                state = filterState?.transfersCount,
            )
        } else {
            transfersCountFilterCreator.createEmpty()
        }
        // Only the first entry of the saved transfer-duration state is used.
        transfersDurationFilter = if (isSearchV3Enabled()) {
            transferDurationFilterCreator.create(
                boundaries = filterBoundaries.transfersDuration,
                state = filterState?.transfersDuration?.get(0),
            )
        } else {
            transferDurationFilterCreator.createEmpty()
        }
        overnightFilter = if (isSearchV3Enabled()) {
            overnightFilterCreator.create(
                hasNightTransfers = filterBoundaries.hasNightTransfers,
                state = filterState?.overnight,
            )
        } else {
            overnightFilterCreator.createEmpty()
        }
        // Segment airport boundaries are given as EMPTY_REGULAR with a null segment state, so only
        // the transfer-airport part of this group receives boundaries and state.
        transferAirportsFilterGroup = if (isSearchV3Enabled()) {
            airportsFilterCreator.create(
                airportsFilterBoundaries = SegmentAirportFilterBoundaries.EMPTY_REGULAR,
                transferBoundaries = filterBoundaries.transfersAirports,
                segmentsFilterState = null,
                transferAirportsFilterState = filterState?.transferAirports,
                airports = searchResult?.airports ?: emptyMap(),
            )
        } else {
            airportsFilterCreator.createEmpty()
        }

        // Built with no data in both modes.
        oneProposalByAirlineFilter = OneProposalByAirlineFilter()

        /**
         * Build actual filters for current filter group, based on received data or defaults.
         */
        segmentFilters = segmentFiltersCreators.map { it.create() }
        proposalFilters = proposalFiltersCreator.create()
        // Always constructed, so findFilter can read its children, but it becomes a child of the
        // head only in V3 mode.
        v3SegmentsFilters = SegmentsFilterGroup("CommonFiltersFlights").apply {
            childFilters = listOf(
                overnightFilter,
                sameAirportsFilter,
                transfersCountFilter,
                transfersDurationFilter,
                transferAirportsFilterGroup,
            )
        }
        // listOfNotNull drops the null entry, so outside V3 the ticket group holds six filters and
        // in V3 seven.
        ticketFilters = TicketFilterGroup(
            listOfNotNull(
                alliancesFilterGroup,
                carriersFilterGroup,
                equipmentsFilterGroup,
                oneProposalByAirlineFilter,
                sightseeingTransferFilter,
                travelRestrictionsReliableFilter,
                if (isSearchV3Enabled()) lowcostCarriersFilter else null,
            ),
        )
        // Children in order: ticket group, proposal filters, each segment filter, then the V3
        // transfer group when enabled.
        childFilters = buildList {
            add(ticketFilters as Filter<Any>)
            add(proposalFilters)
            addAll(segmentFilters as List<Filter<Any>>)

            if (isSearchV3Enabled()) {
                add(v3SegmentsFilters as Filter<Any>)
            }
        }
    }

    /**
     * Runs the parent reset first, then resets each segment filter directly.
     */
    override fun reset() {
        super.reset()
        segmentFilters.forEach { it.reset() }
    }

    /**
     * Searches the filters for the requested segment first, then the proposal, ticket and transfer
     * filters, returning the first instance of the type. getOrNull makes an out-of-range segment,
     * such as 5 on a two-segment search, add no segment filters instead of throwing. Returns null
     * when nothing matches.
     */
    override fun <T : Filter<*>> findFilter(type: Class<T>, segment: Int): T? {
        val allFilters = buildList {
            addAll(segmentFilters.getOrNull(segment)?.childFilters ?: emptyList())
            addAll(proposalFilters.childFilters)
            addAll(ticketFilters.childFilters)
            addAll(v3SegmentsFilters.childFilters)
        }
        return allFilters.filterIsInstance(type).firstOrNull()
    }

    /**
     * Passes the three matchers to the list filter helper in this order: ticket-wide filters,
     * per-segment filters, then proposals.
     */
    override fun apply(items: List<Ticket>): HeadFilter.Result<Ticket> {
        return items.filter(
            listOf(
                ::matchTicket,
                ::matchSegments,
                ::matchProposals,
            ),
        )
    }

    /**
     * Always returns a Filled result, since matchWith wraps the ticket group's match function.
     */
    fun matchTicket(ticket: Ticket): MatcherResult.Filled {
        val ticketFiltersMatcher = ticketFilters::match
        return ticket.matchWith(ticketFiltersMatcher)
    }

    /**
     * Builds one matcher per ticket segment. Each lambda ignores its Ticket argument and matches
     * the captured segment alone, as a one-element list, against the filter of the same index.
     * smallestMatch then combines these results for the ticket. A ticket must not have more
     * segments than the search, or segmentFilters[index] has no entry.
     */
    fun matchSegments(ticket: Ticket): MatcherResult {
        val segmentMatchers = ticket.segments.mapIndexed { index, segment ->
            segmentFilters[index].let { filter ->
                { _: Ticket -> ticket.matchWith { filter.match(listOf(segment)) } }
            }
        }
        return segmentMatchers.smallestMatch(ticket)
    }

    /**
     * Filters all proposals of the ticket. If any survive, the result is a copy holding only them
     * with matchValue 1.0; for example, four proposals with one passing yield a copy with that
     * one. If none survive the result is Empty.
     */
    fun matchProposals(ticket: Ticket): MatcherResult {
        val proposals = proposalFilters.apply(ticket.proposals.all)
        return if (proposals.isNotEmpty()) {
            MatcherResult.Filled(
                newTicket = copyTicket(ticket = ticket, proposals = proposals),
                matchValue = 1.0,
            )
        } else {
            MatcherResult.Empty
        }
    }

    /**
     * Records every ticket of the search result into the sightseeing, equipment, proposal and
     * segment creators. With no search result or no tickets nothing is recorded, and the later
     * create calls build from empty data. In the shown code it is only called from init, outside
     * V3 mode.
     */
    fun calculateFiltersData() {
        searchResult?.tickets?.forEach { ticket ->
            sightseeingFilterCreator.record(ticket)
            equipmentsFilterCreator.record(ticket)
            proposalFiltersCreator.record(ticket)
            fillSegmentFilters(ticket)
        }
    }

    /**
     * Despite the parameter name, this takes a whole Ticket. Each of its segments is recorded, as
     * a one-element list, into the creator with the same index, which requires the ticket to have
     * no more segments than the search.
     */
    fun fillSegmentFilters(proposal: Ticket) {
        proposal.segments.forEachIndexed { index, segment ->
            segmentFiltersCreators[index].record(listOf(segment))
        }
    }
}
