/*
 * Builds and runs the ticket filter tree for a simple flight search. In V3 mode each filter is
 * created from the boundaries and saved state held in the search result. Otherwise a Creator first
 * records every ticket in the result and then builds each filter. The filters are put into
 * ticket-level, common-segment, outbound, return and proposal groups, which become this head
 * filter's children. apply sets the stopover filters' availability from the transfer-count limit,
 * then runs every ticket through five matchers, and findFilter looks a filter up by class for a
 * given segment. Kotlin runs initializers in declaration order, so tickets are recorded after the
 * creators exist and before the filters are built, and the groups are made only once every filter
 * exists.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.simple

import cyvatix.shared.locale.domain.repository.LocaleRepository
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TimeFilterBoundaries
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
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportIatasFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AlliancesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.CarriersFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DateRangeFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DurationFilter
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
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUncertainUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUnreliableUseCase
import cyvatix.flights.search.travelrestrictions.distribution.ExtractTicketsRestrictionsDistributionUseCase
import cyvatix.flights.search.virtualinterline.IsProposalHasVirtualInterlineUseCase
import cyvatix.flights.search.virtualinterline.IsVirtualInterlineFilterAvailableUseCase
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilter
import cyvatix.shared.price.Price

/**
 * Head filter over tickets; searchResult may be null, in which case searchResultSign is null, the
 * V3 branches use FilterBoundaries.EMPTY_REGULAR and null state, and calculateFilters records
 * nothing.
 */
class SimpleSearchHeadFilter(
    searchSign: String,
    private val searchResult: SearchResult?,
    private val copyTicket: CopyTicketUseCase,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
    isBaggageInfoAvailable: Boolean,
    segments: List<Segment>,
    presets: Map<String, String>,
    isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase,
    sightseeingLayoverChecker: SightseeingTransferHintDetector,
    overnightTransferHintDetector: OvernightTransferHintDetector,
    localeRepository: LocaleRepository,
    isShouldFilterByAirportIata: Boolean,
    extractTravelRestrictionsDistribution: ExtractTicketsRestrictionsDistributionUseCase,
    detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
    detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase,
    isProposalHasVirtualInterline: IsProposalHasVirtualInterlineUseCase,
    isVirtualInterlineFilterAvailable: IsVirtualInterlineFilterAvailableUseCase,
    isVisaRequiredFilterAvailable: IsVisaRequiredFilterAvailableUseCase
) : HeadFilter<Ticket>(
    searchSign = searchSign,
    searchResultSign = searchResult?.id
) {

    /**
     * A getter, not a stored value, so every read goes back to searchResult; with no result it
     * falls back to EMPTY_REGULAR so the V3 branches below still get non-null boundaries.
     */
    private val filterBoundaries: FilterBoundaries<Price, Boolean>
        get() = searchResult?.filterBoundaries
            ?: FilterBoundaries.EMPTY_REGULAR

    /**
     * Null when there is no search result or the result carries no saved state; each V3 branch
     * then passes a null state to its factory.
     */
    private val filterState: FiltersState?
        get() = searchResult?.filtersState

    override val tag: String = "SimpleSearchTicketFilters"

    /**
     * isSearchV3Enabled() is called here and again in every branch below, so each filter decides
     * its mode separately at construction time.
     */
    private val carriersFilterCreator: CarriersFilterGroup.Creator = CarriersFilterGroup.Creator(
        carriers = searchResult?.carriers ?: emptyMap(),
        isSearchV3Enabled = isSearchV3Enabled()
    )
    private val sameAirportsFilterCreator: SameAirportsTransferFilter.Creator = SameAirportsTransferFilter.Creator()
    private val airportsFilterCreator: AirportsFilterGroup.Creator = AirportsFilterGroup.Creator(isSearchV3Enabled())
    private val durationFilterCreator: DurationFilter.Creator = DurationFilter.Creator()
    private val transferDurationFilterCreator: TransfersDurationFilter.Creator = TransfersDurationFilter.Creator()
    /**
     * The four DateRangeFilter creators share one class and differ only by the name and flag given
     * here; the two back creators are fed only the second segment in calculateFilters.
     */
    private val departureTimeFilterCreator: DateRangeFilter.Creator = DateRangeFilter.Creator("DepartureFilter", true)
    private val arrivalTimeFilterCreator: DateRangeFilter.Creator = DateRangeFilter.Creator("ArrivalFilter", false)
    private val transfersCountFilterCreator: TransfersCountFilter.Creator = TransfersCountFilter.Creator()
    private val departureBackTimeFilterCreator: DateRangeFilter.Creator =
        DateRangeFilter.Creator("DepartureBackFilter", true)
    private val arrivalBackTimeFilterCreator: DateRangeFilter.Creator = DateRangeFilter.Creator("ArrivalBackFilter", false)
    private val equipmentsFilterCreator: EquipmentsFilterGroup.Creator = EquipmentsFilterGroup.Creator(
        equipments = searchResult?.countVehicles() ?: emptyMap(),
        isSearchV3Enabled = isSearchV3Enabled()
    )
    private val overnightFilterCreator: OvernightTransferFilter.Creator = OvernightTransferFilter.Creator(overnightTransferHintDetector)
    private val sightseeingFilterCreator: SightseeingTransferFilter.Creator = SightseeingTransferFilter.Creator(sightseeingLayoverChecker)
    /**
     * Receives the search result and the use case itself rather than their derived values, and
     * also records tickets in calculateFilters, so proposalFilters is built further down, after
     * that recording.
     */
    private val proposalFiltersCreator: ProposalFilters.Creator = ProposalFilters.Creator(
        searchSign = searchSign,
        searchResult = searchResult,
        isSearchV3Enabled = isSearchV3Enabled,
        isBaggageInfoAvailable = isBaggageInfoAvailable,
        presets = presets,
        localeRepository = localeRepository,
        isProposalHasVirtualInterline = isProposalHasVirtualInterline,
        isVirtualInterlineFilterAvailable = isVirtualInterlineFilterAvailable,
        isProposalHasVisaRequired = isProposalHasVisaRequired,
        isVisaRequiredFilterAvailable = isVisaRequiredFilterAvailable
    )

    /**
     * Assigned only in makeFilterGroups, which the second init block calls, so any read before
     * that block ends throws UninitializedPropertyAccessException.
     */
    private lateinit var commonSegmentsFilters: SegmentsFilterGroup
    lateinit var directFlightFilters: SegmentsFilterGroup
    lateinit var returnFlightsFilters: SegmentsFilterGroup
    private lateinit var ticketFilters: TicketFilterGroup

    /**
     * Sits after every creator field and before every filter property, so in non-V3 mode all
     * tickets are recorded before any create() call; if it were moved below the filter properties,
     * the non-V3 filters would be built from creators that had recorded nothing.
     */
    init {
        if (!isSearchV3Enabled()) {
            calculateFilters()
        }
    }

    /**
     * V3 builds the group from boundaries, saved state and the result's alliance and carrier maps;
     * the other mode uses only the carrier map, defaulting to empty.
     */
    val alliancesFilterGroup: AlliancesFilterGroup = if (isSearchV3Enabled()) {
        AlliancesFilterGroup.Factory.create(
            boundaries = filterBoundaries.alliances,
            state = filterState?.alliances,
            alliances = searchResult?.alliances ?: emptyMap(),
            carriers = searchResult?.carriers ?: emptyMap()
        )
    } else {
        AlliancesFilterGroup.Factory.create(
            carriers = searchResult?.carriers ?: emptyMap()
        )
    }
    /**
     * The non-V3 branch seeds the group from presets, after the creator has recorded every ticket.
     */
    val carriersFilterGroup: CarriersFilterGroup = if (isSearchV3Enabled()) {
        carriersFilterCreator.create(
            boundaries = filterBoundaries.carriers,
            state = filterState?.carriers
        )
    } else {
        carriersFilterCreator.create(presets)
    }
    val lowcostCarriersFilter: LowcostCarriersFilter = if (isSearchV3Enabled()) {
        LowcostCarriersFilter.createForV3(
            hasLowcosts = filterBoundaries.hasLowcosts,
            state = filterState?.lowcostCarriers
        )
    } else {
        LowcostCarriersFilter.createForV2()
    }
    val sameAirportFilter: SameAirportsTransferFilter = if (isSearchV3Enabled()) {
        sameAirportsFilterCreator.create(
            hasTransfersWithAirportChange = filterBoundaries.hasTransfersWithAirportChange,
            state = filterState?.isSameAirports
        )
    } else {
        sameAirportsFilterCreator.create()
    }
    /**
     * Reads boundaries for segment index 0 with a plain index, while the saved state uses
     * getOrNull(0) and may be null; transfer-airport boundaries and state are passed separately.
     */
    val airportsFilterGroup: AirportsFilterGroup = if (isSearchV3Enabled()) {
        airportsFilterCreator.create(
            airportsFilterBoundaries = filterBoundaries.airports[0],
            transferBoundaries = filterBoundaries.transfersAirports,
            segmentsFilterState = filterState?.segments?.getOrNull(0),
            transferAirportsFilterState = filterState?.transferAirports,
            airports = searchResult?.airports ?: emptyMap()
        )
    } else {
        airportsFilterCreator.create()
    }
    val overnightFilter: OvernightTransferFilter = if (isSearchV3Enabled()) {
        overnightFilterCreator.create(
            hasNightTransfers = filterBoundaries.hasNightTransfers,
            state = filterState?.overnight
        )
    } else {
        overnightFilterCreator.create()
    }
    /**
     * Boundaries come from the first entry of departureArrivalTime, and the state is the first
     * tripDuration item of segment 0's saved state.
     */
    val durationFilter: DurationFilter = if (isSearchV3Enabled()) {
        durationFilterCreator.create(
            boundaries = filterBoundaries.departureArrivalTime[0].tripDuration,
            state = filterState?.segments?.getOrNull(0)?.tripDuration?.get(0)
        )
    } else {
        durationFilterCreator.create()
    }
    val transfersDurationFilter: TransfersDurationFilter = if (isSearchV3Enabled()) {
        transferDurationFilterCreator.create(
            boundaries = filterBoundaries.transfersDuration,
            state = filterState?.transfersDuration?.get(0)
        )
    } else {
        transferDurationFilterCreator.create()
    }
    val departureTimeFilter: DateRangeFilter = if (isSearchV3Enabled()) {
        departureTimeFilterCreator.create(
            boundaries = filterBoundaries.departureArrivalTime[0].departureTime,
            filterState = filterState?.segments?.getOrNull(0)?.departureTime?.get(0)
        )
    } else {
        departureTimeFilterCreator.create()
    }
    val arrivalTimeFilter: DateRangeFilter = if (isSearchV3Enabled()) {
        arrivalTimeFilterCreator.create(
            boundaries = filterBoundaries.departureArrivalTime[0].arrivalTime,
            filterState = filterState?.segments?.getOrNull(0)?.arrivalTime?.get(0)
        )
    } else {
        arrivalTimeFilterCreator.create()
    }
    /**
     * Uses getOrNull(1) so a one-way result, which has a single departureArrivalTime entry, gets
     * TimeFilterBoundaries.EMPTY instead of failing; the same applies to arrivalBackTimeFilter
     * below.
     */
    val departureBackTimeFilter: DateRangeFilter = if (isSearchV3Enabled()) {
        val boundaries = filterBoundaries.departureArrivalTime.getOrNull(1)
            ?.departureTime
            ?: TimeFilterBoundaries.EMPTY
        departureBackTimeFilterCreator.create(
            boundaries = boundaries,
            filterState = filterState?.segments?.getOrNull(1)?.departureTime?.get(0)
        )
    } else {
        departureBackTimeFilterCreator.create()
    }
    val arrivalBackTimeFilter: DateRangeFilter = if (isSearchV3Enabled()) {
        val boundaries = filterBoundaries.departureArrivalTime.getOrNull(1)
            ?.arrivalTime
            ?: TimeFilterBoundaries.EMPTY
        arrivalBackTimeFilterCreator.create(
            boundaries = boundaries,
            filterState = filterState?.segments?.getOrNull(1)?.arrivalTime?.get(0)
        )
    } else {
        arrivalBackTimeFilterCreator.create()
    }
    /**
     * Its params are read by resolveStopoverFiltersAvailability on every apply to decide whether
     * the stopover filters are offered.
     */
    val transfersCountFilter: TransfersCountFilter = if (isSearchV3Enabled()) {
        transfersCountFilterCreator.create(
            boundaries = filterBoundaries.transfersCount,
            state = filterState?.transfersCount
        )
    } else {
        transfersCountFilterCreator.create(presets)
    }
    val equipmentsFilterGroup: EquipmentsFilterGroup = if (isSearchV3Enabled()) {
        equipmentsFilterCreator.create(
            boundaries = filterBoundaries.equipments,
            state = filterState?.equipment
        )
    } else {
        equipmentsFilterCreator.create(presets)
    }
    /**
     * Built from presets in both modes, after the creator has recorded tickets (those records
     * exist only in non-V3 mode).
     */
    val sightseeingTransferFilter: SightseeingTransferFilter = sightseeingFilterCreator.create(presets)

    /**
     * V3 relies on the hasTransfersWithVirtualInterline flag and saved state; the other mode
     * passes the search sign and the distribution extractor instead; both modes get the two ticket
     * detectors.
     */
    val travelRestrictionsReliableFilter: TravelRestrictionsReliableFilter = if (isSearchV3Enabled()) {
        TravelRestrictionsReliableFilter.create(
            hasTransfersWithVirtualInterline = filterBoundaries.hasTransfersWithVirtualInterline,
            state = filterState?.isTravelRestrictionsReliable,
            detectIfTicketUncertain = detectIfTicketUncertain,
            detectIfTicketUnreliable = detectIfTicketUnreliable
        )
    } else {
        TravelRestrictionsReliableFilter.create(
            searchSign = searchSign,
            extractTicketsRestrictionsDistribution = extractTravelRestrictionsDistribution,
            detectIfTicketUncertain = detectIfTicketUncertain,
            detectIfTicketUnreliable = detectIfTicketUnreliable
        )
    }

    private val oneProposalByAirlineFilter: OneProposalByAirlineFilter = OneProposalByAirlineFilter()
    /**
     * Built from the search segments and the flag; it is the first child of the ticket group.
     */
    private val iatasFilter: AirportIatasFilter = AirportIatasFilter(segments, isShouldFilterByAirportIata)

    val proposalFilters: ProposalFilters = proposalFiltersCreator.create()

    /**
     * Runs after every filter and proposalFilters are initialized, since makeFilterGroups reads
     * them all and fills the lateinit groups.
     */
    init {
        makeFilterGroups()
    }

    /**
     * If the transfer-count upper bound is 0, for example range 0..0, there are no stopovers, so
     * the four stopover filters become NOT_AVAILABLE; for 0..2, or when params is null, they
     * become AVAILABLE. All four always end in the same state.
     */
    fun resolveStopoverFiltersAvailability() {
        val state = if (transfersCountFilter.params?.endInclusive == 0) {
            Filter.State.NOT_AVAILABLE
        } else {
            Filter.State.AVAILABLE
        }
        this.transfersDurationFilter.state = state
        this.overnightFilter.state = state
        this.sameAirportFilter.state = state
        this.sightseeingTransferFilter.state = state
    }

    /**
     * Availability is recomputed on every call, so the stopover filters follow the current
     * transfer-count selection. The matchers are given in this order: ticket, common segments,
     * outbound, return, proposals.
     */
    override fun apply(items: List<Ticket>): HeadFilter.Result<Ticket> {
        resolveStopoverFiltersAvailability()

        return items.filter(
            matchers = listOf(
                ::matchTicket,
                ::matchCommonSegments,
                ::matchDirectFlights,
                ::matchReturnFlights,
                ::matchProposals,
            )
        )
    }

    private fun matchTicket(ticket: Ticket) = ticket.matchWith(ticketFilters::match)

    /**
     * The common filters receive the whole segment list, as do the outbound filters below.
     */
    fun matchCommonSegments(ticket: Ticket) = ticket
        .matchWith { commonSegmentsFilters.match(it.segments) }

    fun matchDirectFlights(ticket: Ticket) = ticket
        .matchWith { directFlightFilters.match(it.segments) }

    /**
     * Only the segment at index 1 is checked, e.g. the way back of a round trip. A ticket with a
     * single segment gets a match value of 1.0, so return filters never count against one-way
     * tickets.
     */
    fun matchReturnFlights(ticket: Ticket) = ticket
        .matchWith { if (ticket.segments.size > 1) returnFlightsFilters.match(ticket.segments.subList(1, 2)) else 1.0 }

    /**
     * Runs the proposal filters over all of the ticket's proposals. If any survive, the result
     * carries a copy of the ticket holding only those proposals, with value 1.0. If none survive,
     * the result is Empty.
     */
    private fun matchProposals(ticket: Ticket): MatcherResult {
        val filteredProposals = proposalFilters.apply(ticket.proposals.all)
        return if (filteredProposals.isNotEmpty()) {
            MatcherResult.Filled(
                newTicket = copyTicket(ticket, filteredProposals),
                matchValue = 1.0
            )
        } else {
            MatcherResult.Empty
        }
    }

    /**
     * Gathers only the immediate children of the ticket and common groups, plus the outbound group
     * for segment 0 or the return group for segment 1. Any other segment index searches the first
     * two groups only.
     */
    override fun <T : Filter<*>> findFilter(type: Class<T>, segment: Int): T? {
        val allFilters = ArrayList<Filter<*>>()

        with(ticketFilters) { allFilters += childFilters }
        with(commonSegmentsFilters) { allFilters += childFilters }

        if (segment == 0) {
            with(directFlightFilters) { allFilters += childFilters }
        }

        if (segment == 1) {
            with(returnFlightsFilters) { allFilters += childFilters }
        }

        // The first child of the requested class wins, so ticket-level filters take precedence
        // over segment filters. The proposal filters are asked only when no group child matches.
        return allFilters
            .filterIsInstance(type)
            .firstOrNull()
            ?: proposalFilters.findFilter(type)
    }

    /**
     * Public and can be called again; since every filter is a val, a second call regroups the same
     * filter instances.
     */
    fun makeFilterGroups() {
        // listOfNotNull drops only the lowcost filter, which is included just in V3 mode; every
        // other entry is non-null.
        ticketFilters = TicketFilterGroup(
            listOfNotNull(
                iatasFilter,
                carriersFilterGroup,
                alliancesFilterGroup,
                equipmentsFilterGroup,
                oneProposalByAirlineFilter,
                sightseeingTransferFilter,
                travelRestrictionsReliableFilter,
                lowcostCarriersFilter.takeIf { isSearchV3Enabled() }
            )
        )

        commonSegmentsFilters = SegmentsFilterGroup("CommonFiltersFlights").apply {
            childFilters = listOf(
                overnightFilter,
                durationFilter,
                airportsFilterGroup,
                sameAirportFilter,
                transfersCountFilter,
                transfersDurationFilter
            )
        }

        directFlightFilters = SegmentsFilterGroup("DirectFlightFilters").apply {
            childFilters = listOf(
                departureTimeFilter,
                arrivalTimeFilter
            )
        }

        returnFlightsFilters = SegmentsFilterGroup("ReturnFlightFilters").apply {
            childFilters = listOf(
                departureBackTimeFilter,
                arrivalBackTimeFilter
            )
        }

        // These five groups become this head filter's children in the same order as the matchers
        // used in apply.
        childFilters = listOf(
            ticketFilters,
            commonSegmentsFilters,
            directFlightFilters,
            returnFlightsFilters,
            proposalFilters
        )
    }

    /**
     * Feeds each ticket of the result to the non-V3 creators: whole-ticket creators record the
     * ticket, the others record its segment list via the with receiver. With no result or no
     * tickets it records nothing. Each call records every ticket again.
     */
    fun calculateFilters() {
        searchResult?.tickets?.forEach { ticket ->
            with(ticket) {
                equipmentsFilterCreator.record(ticket)
                sightseeingFilterCreator.record(ticket)
                proposalFiltersCreator.record(ticket)

                durationFilterCreator.record(segments)
                airportsFilterCreator.record(segments)
                sameAirportsFilterCreator.record(segments)
                transfersCountFilterCreator.record(segments)
                transferDurationFilterCreator.record(segments)
                departureTimeFilterCreator.record(segments)
                arrivalTimeFilterCreator.record(segments)
                overnightFilterCreator.record(segments)

                // Back-time creators record only when a ticket has exactly two segments. A round
                // trip with two segments adds its second segment as a one-item slice; tickets with
                // one or three segments add nothing.
                if (segments.size == 2) {
                    departureBackTimeFilterCreator.record(segments.slice(1..1))
                    arrivalBackTimeFilterCreator.record(segments.slice(1..1))
                }
            }
        }
    }

    /**
     * An empty companion still gives a SimpleSearchHeadFilter.Companion receiver that extension
     * functions can target.
     */
    companion object
}
