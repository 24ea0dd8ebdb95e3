/*
 * Filters tickets by the date of their first segment: the departure of its first flight, or the
 * arrival of its last flight. The Creator either gathers the min and max dates through record
 * calls before create(presets), or takes them from server boundaries. Those bounds become the
 * initial params. Snapshots are clamped into those bounds when restored.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TimeFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.TimeFilterState
import cyvatix.context.flights.general.shared.engine.model.tool.LocalDateTimeUtils
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.DateTimeFilterParams
import cyvatix.library.date.max
import cyvatix.library.date.min
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithParams
import java.time.LocalDateTime

class DateRangeFilter(
    params: DateTimeFilterParams,
    snapshotTag: String,
    private val isDeparture: Boolean,
) : SerializableFilterWithParams<List<TicketSegment>, DateTimeFilterParams>() {

    override val tag: String = snapshotTag
    override var state: Filter.State = Filter.State.AVAILABLE

    init {
        initialParams = params
    }

    /**
     * checkNotNull throws IllegalStateException if params is null. An empty segment list never
     * matches.
     */
    override fun match(item: List<TicketSegment>): Double =
        if (item.isEmpty()) {
            0.0
        } else {
            val date = getDate(item.first(), isDeparture)
            if (checkNotNull(params).contains(date)) {
                1.0
            } else {
                0.0
            }
        }

    override fun canBeRestoredFromSnapshot(snapshot: DateTimeFilterParams) = true

    /**
     * Clamps each snapshot end into the initial range. Example: initial 10:00–18:00 and snapshot
     * 08:00–20:00 give 10:00–18:00, while 12:00–14:00 is kept as is. Without initial params,
     * nothing changes.
     */
    override fun restoreStateFromSnapshot(snapshot: DateTimeFilterParams) {
        initialParams?.also {
            val start = min(max(snapshot.start, it.start), it.endInclusive)
            val end = max(min(snapshot.endInclusive, it.endInclusive), it.start)
            params = DateTimeFilterParams(start, end)
        }
    }

    class Creator(
        private val snapshotTag: String,
        private val isDeparture: Boolean,
    ) : FilterCreator<List<TicketSegment>> {

        /**
         * Starts inverted so the first recorded date sets both bounds. If nothing is recorded,
         * create(presets) gets a start later than its end.
         */
        var minValue: LocalDateTime = LocalDateTimeUtils.SAFE_MAX
        var maxValue: LocalDateTime = LocalDateTimeUtils.SAFE_MIN

        override fun record(data: List<TicketSegment>) {
            if (data.isEmpty()) return
            val date = getDate(data.first(), isDeparture)
            maxValue = max(maxValue, date)
            minValue = min(minValue, date)
        }

        override fun create(presets: Map<String, String>): DateRangeFilter =
            DateRangeFilter(DateTimeFilterParams(minValue, maxValue), snapshotTag, isDeparture)

        /**
         * Boundaries become the initial params. A non-null state then overrides the current params
         * without any clamping.
         */
        fun create(boundaries: TimeFilterBoundaries, filterState: TimeFilterState?): DateRangeFilter =
            DateRangeFilter(
                params = DateTimeFilterParams(
                    start = boundaries.min,
                    endInclusive = boundaries.max,
                ),
                snapshotTag = snapshotTag,
                isDeparture = isDeparture,
            ).apply {
                if (filterState != null) {
                    params = DateTimeFilterParams(
                        start = filterState.min,
                        endInclusive = filterState.max,
                    )
                }
            }
    }

    companion object {

        /**
         * Throws NoSuchElementException if the segment has no flights.
         */
        fun getDate(segment: TicketSegment, isDeparture: Boolean): LocalDateTime =
            if (isDeparture) {
                segment.flights.first().departureDateTime.toLocalDateTime()
            } else {
                segment.flights.last().arrivalDateTime.toLocalDateTime()
            }
    }
}
