/*
 * Filters segments by stop count, taken as the number of flights in a segment minus one, against
 * an upper bound held in TransfersCountFilterParams. The Creator scans recorded segments for the
 * smallest and largest stop counts and builds the filter with that range as its initial params. It
 * may then narrow the upper bound from the filter_stops preset. Restoring from a snapshot clamps
 * both ends into the initial range, and the filter is AVAILABLE only when that range spans more
 * than one value.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.SegmentFilterWithParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.TransfersCountFilterParams
import cyvatix.library.filters.base.Filter
import cyvatix.shared.price.Price
import kotlin.math.max
import kotlin.math.min

class TransfersCountFilter(
    initialParams: TransfersCountFilterParams,
) : SegmentFilterWithParams<TransfersCountFilterParams>() {

    override val tag: String = "StopOversCountFilter"

    override var state: Filter.State = when {
        // A range such as 1..1, where every segment has one stop, gives NOT_AVAILABLE because
        // there is nothing to choose between.
        initialParams.start < initialParams.endInclusive -> Filter.State.AVAILABLE
        else -> Filter.State.NOT_AVAILABLE
    }

    init {
        this.initialParams = initialParams
    }

    override fun canBeRestoredFromSnapshot(snapshot: TransfersCountFilterParams): Boolean = true

    override fun restoreStateFromSnapshot(snapshot: TransfersCountFilterParams) {
        withInitialParams {
            // Both ends are clamped into the initial range: with initial 0..2 and snapshot 1..5,
            // start is min(max(1,0),2)=1 and end is max(min(5,2),0)=2, so params become 1..2.
            params = TransfersCountFilterParams(
                start = min(max(snapshot.start, start), endInclusive),
                endInclusive = max(min(snapshot.endInclusive, endInclusive), start),
            )
        }
    }

    override fun matchSegment(segment: TicketSegment): Boolean {
        val stopOversCount = (segment.flights.size - 1)
        // Only the upper bound is compared here, and a null params throws IllegalStateException.
        return stopOversCount <= checkNotNull(params?.endInclusive)
    }

    class Creator : FilterCreator<List<TicketSegment>> {
        /**
         * The bounds start at opposite extremes so the first recorded segment sets both. With
         * nothing recorded the range stays Int.MAX_VALUE..Int.MIN_VALUE, which makes the filter
         * NOT_AVAILABLE.
         */
        private var minValue: Int = Int.MAX_VALUE
        private var maxValue: Int = Int.MIN_VALUE

        override fun record(data: List<TicketSegment>) {
            data.forEach { ticketSegment ->
                maxValue = max(maxValue, ticketSegment.flights.size - 1)
                minValue = min(minValue, ticketSegment.flights.size - 1)
            }
        }

        override fun create(presets: Map<String, String>): TransfersCountFilter {
            val filter = TransfersCountFilter(initialParams = TransfersCountFilterParams(minValue, maxValue))
            presets["filter_stops"]?.run {
                // For "0,2,x" the values 0 and 2 parse and 2 becomes the preset. With no parseable
                // number, -1 is used, and the preset is applied as the upper bound only when
                // contains accepts it.
                val preset = this.split(",")
                    .mapNotNull(String::toIntOrNull)
                    .maxOrNull()
                    ?: -1
                with(filter) {
                    withInitialParams {
                        if (contains(preset)) params = TransfersCountFilterParams(start, preset)
                    }
                }
            }
            return filter
        }

        /**
         * Passing an empty map gives initial params 0..0, so the filter is NOT_AVAILABLE, and the
         * null state leaves params untouched.
         */
        fun createEmpty(): TransfersCountFilter = create(emptyMap(), null)
        fun create(boundaries: Map<Int, Price>, state: List<Int>?): TransfersCountFilter =
            TransfersCountFilter(
                initialParams = TransfersCountFilterParams(
                    boundaries.keys.minOrNull() ?: 0,
                    boundaries.keys.maxOrNull() ?: 0,
                ),
            ).apply {
                if (state != null) {
                    // The selection spans the min and max of the given counts, so [2, 0, 1] gives
                    // 0..2 and an empty list gives 0..0.
                    params = TransfersCountFilterParams(
                        state.minOrNull() ?: 0,
                        state.maxOrNull() ?: 0,
                    )
                }
            }

        companion object
    }
}
