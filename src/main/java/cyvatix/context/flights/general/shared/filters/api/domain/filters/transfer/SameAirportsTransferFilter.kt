/*
 * Filters ticket segments by whether any transfer is tagged as an airport change. The Creator
 * folds each recorded batch of segments into one flag, and create turns that flag into the
 * filter's state, so every record call must come before create. The other create takes a known
 * flag and an on/off choice.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.SegmentFilterWithoutParams
import cyvatix.library.filters.base.Filter

/** Lets through segments whose transfers all stay in one airport; offered when some transfer changes airport. */
class SameAirportsTransferFilter(
    hasAirportChanges: Boolean,
) : SegmentFilterWithoutParams() {

    override val tag: String = "SameAirportsFilter"

    override var state: Filter.State = if (hasAirportChanges) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    /**
     * A segment with no transfers matches, because none over an empty list is true.
     */
    override fun matchSegment(segment: TicketSegment): Boolean =
        segment.transfers.none { transfer -> TransferTag.AirportChange in transfer.tags }

    class Creator : FilterCreator<List<TicketSegment>> {

        private var hasAirportChanges = false

        override fun record(data: List<TicketSegment>) {
            // Once the flag is true it stays true for later batches, and the || skips the scan.
            hasAirportChanges = hasAirportChanges ||
                data.any { segment -> segment.transfers.any { TransferTag.AirportChange in it.tags } }
        }

        override fun create(presets: Map<String, String>): SameAirportsTransferFilter =
            SameAirportsTransferFilter(hasAirportChanges)

        fun create(hasTransfersWithAirportChange: Boolean, state: Boolean?): SameAirportsTransferFilter =
            SameAirportsTransferFilter(hasTransfersWithAirportChange).apply { isEnabled = state == true }

        fun createEmpty(): SameAirportsTransferFilter = create(false, null)
    }
}
