/*
 * Builds the filter group for one ticket segment, chosen by segmentIndex. A Creator first receives
 * ticket segment lists through record and forwards each list to one creator per child filter. Its
 * create then builds a SegmentFilters, whose property initializers read those child creators back
 * through the creator parameter. When isSearchV3Enabled returns true, each child is built from the
 * boundaries and saved state that searchResult holds for this segment index. Otherwise it is built
 * by the child creator's no-argument create, and the init block then fixes the order of
 * childFilters.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.DepartureArrivalTimeFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.SegmentAirportFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.SegmentsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DateRangeFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DurationFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.OvernightTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.SameAirportsTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersCountFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersDurationFilter
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.library.filters.serialization.base.SerializableFilter
import cyvatix.shared.price.Price

/**
 * The creator parameter is not stored; only the property initializers below read it, so non-V3
 * children reflect whatever the child creators had recorded when create was called.
 */
class SegmentFilters(
    val segmentIndex: Int,
    private val searchResult: SearchResult?,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
    tag: String,
    creator: Creator
) : SegmentsFilterGroup(tag) {

    /**
     * The same Creator instance is handed to every SegmentFilters it creates, so repeated create
     * calls share one set of child creators and their recorded data.
     */
    class Creator(
        private val segmentIndex: Int,
        private val searchResult: SearchResult?,
        private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
        overnightTransferHintDetector: OvernightTransferHintDetector
    ) : FilterCreator<List<TicketSegment>> {

        /**
         * isSearchV3Enabled is invoked once here, when the Creator is built, while SegmentFilters
         * invokes it again for each of its properties.
         */
        val airportsFilterCreator = AirportsFilterGroup.Creator(isSearchV3Enabled())
        val durationFilterCreator = DurationFilter.Creator()
        val transfersCountFilterCreator = TransfersCountFilter.Creator()
        val transferDurationFilterCreator = TransfersDurationFilter.Creator()
        val overnightFilterCreator =
            OvernightTransferFilter.Creator(overnightTransferHintDetector)
        val sameAirportsFilterCreator = SameAirportsTransferFilter.Creator()
        /**
         * The departure and arrival creators share the DateRangeFilter type and differ only in
         * their name and boolean arguments.
         */
        val departureTimeFilterCreator =
            DateRangeFilter.Creator("DepartureFilter", true)
        val arrivalTimeFilterCreator =
            DateRangeFilter.Creator("ArrivalFilter", false)

        /**
         * Every child creator receives the same segment list; the order of these calls does not
         * set the order of childFilters.
         */
        override fun record(data: List<TicketSegment>) {
            airportsFilterCreator.record(data)
            durationFilterCreator.record(data)
            transfersCountFilterCreator.record(data)
            transferDurationFilterCreator.record(data)
            sameAirportsFilterCreator.record(data)
            departureTimeFilterCreator.record(data)
            arrivalTimeFilterCreator.record(data)
            overnightFilterCreator.record(data)
        }

        /**
         * presets is not read. The tag embeds the segment index, so index 1 gives
         * SegmentFilters_1.
         */
        override fun create(presets: Map<String, String>): SegmentFilters {
            return SegmentFilters(
                segmentIndex = segmentIndex,
                searchResult = searchResult,
                isSearchV3Enabled = isSearchV3Enabled,
                tag = "SegmentFilters_$segmentIndex",
                creator = this,
            )
        }
    }

    val airportsFilterGroup = creator.airportsFilterCreator.run {
        if (isSearchV3Enabled()) {
            // Boundaries fall back to SegmentAirportFilterBoundaries.EMPTY_REGULAR when the list
            // is too short, as with index 2 and two entries. The state argument is null when
            // searchResult, its filtersState or this segment's entry is absent.
            create(
                filterBoundaries.airports.getOrElse(segmentIndex) { SegmentAirportFilterBoundaries.EMPTY_REGULAR },
                emptyMap(),
                searchResult?.filtersState?.segments?.getOrNull(segmentIndex),
                null,
                searchResult?.airports ?: emptyMap()
            )
        } else {
            // Without V3, the group is built from the segments the Creator recorded.
            create()
        }
    }

    val durationFilter = creator.durationFilterCreator.run {
        if (isSearchV3Enabled()) {
            // The current value is the first tripDuration entry of this segment's saved state, or
            // null when any link in that chain is null.
            create(
                departureArrivalTimeFilterBoundaries.tripDuration,
                searchResult?.filtersState?.segments?.getOrNull(segmentIndex)?.tripDuration?.get(0)
            )
        } else {
            create()
        }
    }

    val transfersCountFilter = creator.transfersCountFilterCreator.run {
        if (isSearchV3Enabled()) {
            // Under V3 the transfer-related filters are built empty; the three filters below
            // follow the same rule.
            createEmpty()
        } else {
            create()
        }
    }

    val transfersDurationFilter = creator.transferDurationFilterCreator.run {
        if (isSearchV3Enabled())
            createEmpty()
        else create()
    }

    val overnightFilter = creator.overnightFilterCreator.run {
        if (isSearchV3Enabled())
            createEmpty()
        else create()
    }

    val sameAirportsFilter = creator.sameAirportsFilterCreator.run {
        if (isSearchV3Enabled())
            createEmpty()
        else create()
    }

    /**
     * The departure and arrival filters both take their boundaries from
     * departureArrivalTimeFilterBoundaries and their values from the first entry of the matching
     * list in the segment state.
     */
    val departureTimeFilter = creator.departureTimeFilterCreator.run {
        if (isSearchV3Enabled()) {
            create(
                departureArrivalTimeFilterBoundaries.departureTime,
                searchResult?.filtersState?.segments?.getOrNull(segmentIndex)?.departureTime?.get(0)
            )
        } else {
            create()
        }
    }

    val arrivalTimeFilter = creator.arrivalTimeFilterCreator.run {
        if (isSearchV3Enabled()) {
            create(
                departureArrivalTimeFilterBoundaries.arrivalTime,
                searchResult?.filtersState?.segments?.getOrNull(segmentIndex)?.arrivalTime?.get(0)
            )
        } else {
            create()
        }
    }

    /**
     * Runs after all property initializers above, so every child is already built; this list order
     * is the order of childFilters.
     */
    init {
        childFilters = listOf(
            airportsFilterGroup,
            durationFilter,
            transfersCountFilter,
            transfersDurationFilter,
            departureTimeFilter,
            arrivalTimeFilter,
            overnightFilter,
            sameAirportsFilter
        )
    }

    /**
     * These getters have no backing field and read searchResult, which is assigned from the
     * constructor before any body initializer runs. That is why the initializers above can use
     * them even though they are declared later.
     */
    private val filterBoundaries: FilterBoundaries<Price, Boolean>
        get() = searchResult?.filterBoundaries ?: FilterBoundaries.EMPTY_REGULAR

    private val filterState: FiltersState?
        get() = searchResult?.filtersState

    /**
     * This falls back to DepartureArrivalTimeFilterBoundaries.EMPTY_REGULAR when searchResult is
     * null or holds no entry for segmentIndex, so the V3 duration, departure and arrival filters
     * always receive boundaries.
     */
    val departureArrivalTimeFilterBoundaries: DepartureArrivalTimeFilterBoundaries<Price>
        get() = filterBoundaries.departureArrivalTime.getOrElse(segmentIndex) {
            DepartureArrivalTimeFilterBoundaries.EMPTY_REGULAR
        }
}
