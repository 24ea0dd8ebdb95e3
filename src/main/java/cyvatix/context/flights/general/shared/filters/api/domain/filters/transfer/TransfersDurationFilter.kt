/*
 * Filters ticket segments by transfer duration: a segment passes when each of its transfers lasts
 * within the params range, both ends included. The Creator widens a running minimum and maximum
 * over every recorded transfer, and create turns them into the initial range, which also sets the
 * state, so all record calls should come before create. The other create starts from given
 * boundaries and, when a saved state is given, narrows params to it.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TransfersDurationFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.DurationFilterState
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.SegmentFilterWithParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.DurationFilterParams
import cyvatix.library.filters.base.Filter
import java.time.Duration

/** Lets through segments whose every transfer lasts within the chosen range. */
class TransfersDurationFilter(
    initialParams: DurationFilterParams,
) : SegmentFilterWithParams<DurationFilterParams>() {

    override val tag: String = "StopOverDelayFilter"

    /** Offered only when the recorded transfers last differently. */
    override var state: Filter.State =
        if (initialParams.start < initialParams.endInclusive) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    init {
        this.initialParams = initialParams
    }

    override fun matchSegment(segment: TicketSegment): Boolean {
        // Throws IllegalStateException while params is null; a segment with no transfers matches,
        // because all over an empty list is true.
        val range = checkNotNull(params)
        return segment.transfers.all { transfer -> transfer.duration in range }
    }

    class Creator : FilterCreator<List<TicketSegment>> {

        private var minValue: Duration? = null
        private var maxValue: Duration? = null

        override fun record(data: List<TicketSegment>) {
            data.flatMap { it.transfers }.forEach { transfer ->
                minValue = minOf(minValue ?: transfer.duration, transfer.duration)
                maxValue = maxOf(maxValue ?: transfer.duration, transfer.duration)
            }
        }

        override fun create(presets: Map<String, String>): TransfersDurationFilter =
            TransfersDurationFilter(DurationFilterParams(minValue ?: Duration.ZERO, maxValue ?: Duration.ZERO))

        fun create(boundaries: TransfersDurationFilterBoundaries, state: DurationFilterState?): TransfersDurationFilter =
            TransfersDurationFilter(DurationFilterParams(boundaries.min, boundaries.max)).apply {
                if (state != null) params = DurationFilterParams(state.min, state.max)
            }

        fun createEmpty(): TransfersDurationFilter = TransfersDurationFilter(DurationFilterParams(Duration.ZERO, Duration.ZERO))
    }
}
