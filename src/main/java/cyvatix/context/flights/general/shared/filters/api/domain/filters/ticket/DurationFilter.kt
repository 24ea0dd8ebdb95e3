/*
 * Filters segments by duration against an inclusive range, and builds that range either by
 * recording segments or from given boundaries and state. The Creator widens its min and max with
 * each recorded segment list, and create(presets) turns them into the initial params while
 * ignoring the presets. The other create takes the boundaries as the initial range and, when a
 * state is present, sets the chosen range as params.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TripDurationFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.DurationFilterState
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.SegmentFilterWithParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.DurationFilterParams
import cyvatix.library.filters.base.Filter
import java.time.Duration

/** Lets through segments that last no longer than the chosen range allows. */
class DurationFilter(
    initialParams: DurationFilterParams,
) : SegmentFilterWithParams<DurationFilterParams>() {

    override val tag: String = "DurationFilter"

    /**
     * Equal ends, as when every recorded duration is the same, make the filter not available.
     */
    override var state: Filter.State =
        if (initialParams.start < initialParams.endInclusive) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    init {
        this.initialParams = initialParams
    }

    /**
     * Both ends are included, and this throws if params is unset.
     */
    override fun matchSegment(segment: TicketSegment): Boolean = segment.duration in checkNotNull(params)

    class Creator : FilterCreator<List<TicketSegment>> {

        private var minValue: Duration? = null
        private var maxValue: Duration? = null

        override fun record(data: List<TicketSegment>) {
            data.forEach { segment ->
                minValue = minOf(minValue ?: segment.duration, segment.duration)
                maxValue = maxOf(maxValue ?: segment.duration, segment.duration)
            }
        }

        // With nothing recorded the range is zero to zero, so the filter is not available.
        override fun create(presets: Map<String, String>): DurationFilter =
            DurationFilter(DurationFilterParams(minValue ?: Duration.ZERO, maxValue ?: Duration.ZERO))

        fun create(boundaries: TripDurationFilterBoundaries, state: DurationFilterState?): DurationFilter =
            DurationFilter(DurationFilterParams(boundaries.min, boundaries.max)).apply {
                if (state != null) params = DurationFilterParams(state.min, state.max)
            }
    }
}
