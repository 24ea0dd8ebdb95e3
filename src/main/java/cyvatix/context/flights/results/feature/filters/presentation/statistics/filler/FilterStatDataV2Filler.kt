/*
 * Fills a mutable FiltersStatData with a snapshot of which flight-result filters are enabled and
 * what limits they hold, for either a simple search or an open-jaw search. Each fill method looks
 * up the search params by search sign, writes search-level fields, then calls the per-filter set
 * methods, which all write into the same statData object that the fill method then returns.
 * Several setters write their detail fields only when their filter is enabled, so with a disabled
 * filter those fields keep whatever the passed-in object already held. The two button-state
 * properties persist between calls and are copied into the result by the time setters, so they
 * must be assigned before filling.
 */
package cyvatix.context.flights.results.feature.filters.presentation.statistics.filler

import cyvatix.context.flights.general.shared.engine.model.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw.OpenJawHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw.SegmentFilters
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.GatesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PriceFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.simple.SimpleSearchHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AlliancesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.CarriersFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DateRangeFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.EquipmentsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersCountFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersDurationFilter
import cyvatix.context.flights.results.feature.filters.presentation.statistics.FiltersStatData
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class FilterStatDataV2Filler(
    val getSearchParams: GetSearchParamsUseCase,
) {

    /**
     * Written by callers and read only by the time setters; a null here yields a null button field
     * in the stats.
     */
    var directDepartureButtonState: String? = null
    var returnDepartureButtonState: String? = null

    /**
     * Fills every simple-search stat field. It throws if the search has no segments, since first()
     * is called. A return date is recorded only when there are exactly two segments: one segment
     * gives null, and three give null too.
     */
    fun fillSimple(searchSign: SearchSign, headFilter: SimpleSearchHeadFilter, statData: FiltersStatData): FiltersStatData {
        val searchParams = getSearchParams(searchSign)

        statData.startDate = searchParams.segments.first().date.format(DateTimeFormatter.ISO_LOCAL_DATE)
        statData.returnDate = if (searchParams.segments.size == 2) {
            searchParams.segments.last().date.format(DateTimeFormatter.ISO_LOCAL_DATE)
        } else {
            null
        }

        statData.isOpenJawSearch = false
        statData.segmentsCount = searchParams.segments.size
        // True only when the head filter reports no enabled filters at all.
        statData.nothingChanged = headFilter.enabledFilters().isEmpty()

        statData.baggageFiltered = headFilter.proposalFilters.baggageFilter.isEnabled
        statData.overnightFiltered = headFilter.overnightFilter.isEnabled
        statData.sightseeingLayoversFiltered = headFilter.sightseeingTransferFilter.isEnabled
        statData.visaStopoverFiltered = headFilter.proposalFilters.visaRequiredTransferFilter.isEnabled
        statData.travelRestrictionsReliableFiltered = headFilter.travelRestrictionsReliableFilter.isEnabled

        // Duration is recorded in minutes from the range's upper bound; when the filter is
        // disabled, totalDuration is left as it was.
        if (headFilter.durationFilter.isEnabled) {
            val params = headFilter.durationFilter.params
            statData.totalDuration = params?.endInclusive?.toMinutes()?.toInt()
        }

        statData.timeFiltersApplied = headFilter.durationFilter.isEnabled ||
            headFilter.directFlightFilters.isEnabled ||
            headFilter.returnFlightsFilters.isEnabled

        setPriceFilterStat(statData, headFilter.proposalFilters.priceFilter)
        // Must be reset first, because setStopOverFilterStat writes nothing once stopoversFiltered
        // is already true; a reused statData would otherwise keep stale stopover values.
        statData.stopoversFiltered = false
        setStopOverFilterStat(
            statData,
            headFilter.transfersDurationFilter,
            headFilter.transfersCountFilter,
        )
        setAirlinesFilterStat(statData, headFilter.carriersFilterGroup)
        setAllianceFilterStat(statData, headFilter.alliancesFilterGroup)
        setAgenciesFilterStat(statData, headFilter.proposalFilters.gatesFilterGroup)
        setAirportsFilterStat(statData, headFilter.airportsFilterGroup)
        setAircraftsFilterStat(statData, headFilter.equipmentsFilterGroup)

        setDirectTimeFiltersStat(
            statData,
            headFilter.departureTimeFilter,
            headFilter.arrivalTimeFilter,
        )

        setReturnTimeFiltersStat(
            statData,
            headFilter.departureBackTimeFilter,
            headFilter.arrivalBackTimeFilter,
        )

        return statData
    }

    /**
     * Fills the open-jaw subset of fields. Dates, airports and the direct/return time-range fields
     * are not written here, so they keep their incoming values.
     */
    fun fillOpenJaw(searchSign: SearchSign, headFilter: OpenJawHeadFilter, statData: FiltersStatData): FiltersStatData {
        val searchParams = getSearchParams(searchSign)

        statData.isOpenJawSearch = true
        statData.segmentsCount = searchParams.segments.size

        statData.nothingChanged = headFilter.enabledFilters().isEmpty()

        statData.baggageFiltered = headFilter.proposalFilters.baggageFilter.isEnabled
        setPriceFilterStat(statData, headFilter.proposalFilters.priceFilter)
        setAirlinesFilterStat(statData, headFilter.carriersFilterGroup)
        setAllianceFilterStat(statData, headFilter.alliancesFilterGroup)
        setAgenciesFilterStat(statData, headFilter.proposalFilters.gatesFilterGroup)
        setAircraftsFilterStat(statData, headFilter.equipmentsFilterGroup)

        statData.sightseeingLayoversFiltered = headFilter.sightseeingTransferFilter.isEnabled
        statData.visaStopoverFiltered = headFilter.proposalFilters.visaRequiredTransferFilter.isEnabled

        // The overnight and time flags are OR-ed across segments, so one enabled segment is
        // enough. Both start false here so this reflects only these filters.
        statData.overnightFiltered = false
        statData.timeFiltersApplied = false
        statData.stopoversFiltered = false
        headFilter.segmentFilters.forEach { segmentHeadFilter: SegmentFilters ->
            with(segmentHeadFilter) {
                if (!statData.overnightFiltered) statData.overnightFiltered = overnightFilter.isEnabled

                if (!statData.timeFiltersApplied) {
                    statData.timeFiltersApplied = durationFilter.isEnabled ||
                        departureTimeFilter.isEnabled ||
                        arrivalTimeFilter.isEnabled
                }

                // The first segment with either stopover filter enabled fixes the stopover fields,
                // and later segments cannot overwrite them. If no segment enables one, each
                // segment overwrites them in turn, and the values from the last segment remain.
                setStopOverFilterStat(
                    statData,
                    transfersDurationFilter,
                    transfersCountFilter,
                )
            }
        }

        return statData
    }

    /**
     * filteredPrice is the upper bound of the price range and is written only when the filter is
     * enabled.
     */
    fun setPriceFilterStat(statData: FiltersStatData, priceFilter: PriceFilter) {
        statData.priceFiltered = priceFilter.isEnabled
        if (statData.priceFiltered) {
            val params = priceFilter.params
            statData.filteredPrice = params?.endInclusive
        }
    }

    /**
     * Called once in a simple search and once per segment in an open-jaw search; the guard makes
     * the first enabled segment win.
     */
    fun setStopOverFilterStat(
        statData: FiltersStatData,
        durations: TransfersDurationFilter,
        count: TransfersCountFilter,
    ) {
        if (!statData.stopoversFiltered) {
            statData.stopoversFiltered =
                durations.isEnabled || count.isEnabled

            // Duration params are converted to whole minutes; null params give null.
            statData.stopoverDuration = durations.params?.endInclusive?.toMinutes()
            statData.stopoversMaxCount = count.params?.endInclusive
        }
    }

    /**
     * Splits the carriers into selected and deselected lists of carrier codes by each child's
     * enabled state; both lists are replaced only when the group is enabled.
     */
    fun setAirlinesFilterStat(
        statData: FiltersStatData,
        carriersFilterGroup: CarriersFilterGroup,
    ) {
        statData.airlinesFiltered = carriersFilterGroup.isEnabled
        if (statData.airlinesFiltered) {
            val selectedCarriers = mutableListOf<String>()
            val deselectedCarriers = mutableListOf<String>()
            carriersFilterGroup.childFilters.forEach { carrierFilter ->
                (if (carrierFilter.isEnabled) selectedCarriers else deselectedCarriers)
                    .add(carrierFilter.carrier.code.value)
            }
            statData.selectedAirlines = selectedCarriers
            statData.deselectedAirlines = deselectedCarriers
        }
    }

    fun setAllianceFilterStat(
        statData: FiltersStatData,
        alliancesFilterGroup: AlliancesFilterGroup,
    ) {
        statData.alliancesFiltered = alliancesFilterGroup.isEnabled
        if (statData.alliancesFiltered) {
            // Only alliances whose child filter is enabled are listed, by name.
            statData.selectedAlliances = alliancesFilterGroup.enabledFilters().map { it.allianceName }
        }
    }

    fun setAgenciesFilterStat(statData: FiltersStatData, gatesFilterGroup: GatesFilterGroup) {
        statData.agenciesFiltered = gatesFilterGroup.isEnabled
        if (statData.agenciesFiltered) {
            // Gates without a default name are dropped by mapNotNull, so this list can be shorter
            // than the number of enabled gates.
            statData.selectedAgencies = gatesFilterGroup
                .enabledFilters()
                .mapNotNull { it.gate.name.default }
        }
    }

    fun setAircraftsFilterStat(
        statData: FiltersStatData,
        equipmentsFilterGroup: EquipmentsFilterGroup,
    ) {
        statData.aircraftsFiltered = equipmentsFilterGroup.isEnabled
        if (statData.aircraftsFiltered) {
            statData.selectedAircrafts = equipmentsFilterGroup.enabledFilters().map {
                // A missing aircraft name is recorded as a fixed placeholder rather than dropped.
                it.name ?: "Unknown Aircraft"
            }
        }
    }

    /**
     * When the group is disabled, nothing is written, including stopoversChanged.
     */
    fun setAirportsFilterStat(statData: FiltersStatData, airports: AirportsFilterGroup) {
        if (airports.isEnabled) {
            statData.origins = airports.departures.asSequence().filter { it.isEnabled }.map { it.code }.toList()

            statData.destinations =
                airports.arrivals.asSequence().filter { it.isEnabled }.map { it.code }.toList()

            statData.stopovers = airports.transfers.asSequence().filter { it.isEnabled }.map { it.code }.toList()

            // True only when some, but not all, transfer airports are enabled. For example, with 3
            // transfers: 2 enabled gives true, 3 enabled gives false, and 0 enabled gives false.
            statData.stopoversChanged = statData.stopovers
                ?.let { stopovers ->
                    stopovers.isNotEmpty() && stopovers.size != airports.transfers.size
                }
                ?: false
        }
    }

    /**
     * Unlike the price setter, a disabled filter here clears its start and end fields to null
     * instead of leaving them alone.
     */
    fun setDirectTimeFiltersStat(
        statData: FiltersStatData,
        departureTimeFilter: DateRangeFilter,
        arrivalTimeFilter: DateRangeFilter,
    ) {
        val departureTime = (
            if (departureTimeFilter.isEnabled) {
                departureTimeFilter.params
            } else {
                null
            }
            )

        // Range bounds become minutes since the epoch via toMinutes; a null bound gives null.
        statData.directDepartureTimeStart = departureTime?.start?.let { toMinutes(it) }
        statData.directDepartureTimeEnd = departureTime?.endInclusive?.let { toMinutes(it) }

        val arrivalTime = (
            if (arrivalTimeFilter.isEnabled) {
                arrivalTimeFilter.params
            } else {
                null
            }
            )

        statData.directArrivalTimeStart = arrivalTime?.start?.let { toMinutes(it) }
        statData.directArrivalTimeEnd = arrivalTime?.endInclusive?.let { toMinutes(it) }
        statData.directFilterTimeButtons = directDepartureButtonState
    }

    /**
     * Mirrors setDirectTimeFiltersStat for the return leg, writing the return fields and
     * returnDepartureButtonState.
     */
    fun setReturnTimeFiltersStat(
        statData: FiltersStatData,
        departureTimeFilter: DateRangeFilter,
        arrivalTimeFilter: DateRangeFilter,
    ) {
        val departureTime = (
            if (departureTimeFilter.isEnabled) {
                departureTimeFilter.params
            } else {
                null
            }
            )

        statData.returnDepartureTimeStart = departureTime?.start?.let { toMinutes(it) }
        statData.returnDepartureTimeEnd = departureTime?.endInclusive?.let { toMinutes(it) }

        val arrivalTime = (
            if (arrivalTimeFilter.isEnabled) {
                arrivalTimeFilter.params
            } else {
                null
            }
            )

        statData.returnArrivalTimeStart = arrivalTime?.start?.let { toMinutes(it) }
        statData.returnArrivalTimeEnd = arrivalTime?.endInclusive?.let { toMinutes(it) }
        statData.returnFilterTimeButtons = returnDepartureButtonState
    }

    /**
     * Treats the local date-time as if it were UTC and returns whole minutes since the epoch.
     * Leftover seconds are cut off by integer division: 1970-01-01T01:30:59 gives 5459 seconds,
     * and 5459 / 60 = 90.
     */
    fun toMinutes(dateTime: LocalDateTime): Int {
        return (dateTime.toEpochSecond(ZoneOffset.UTC) / 60).toInt()
    }
}
