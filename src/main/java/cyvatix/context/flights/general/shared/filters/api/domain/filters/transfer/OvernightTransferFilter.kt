/*
 * Builds and applies a segment filter that keeps only segments with no overnight transfer, as
 * judged by the injected detector on each transfer's tags. The Creator sees search results through
 * record and remembers whether any overnight transfer appeared. It passes that flag to the filter,
 * whose state setter turns AVAILABLE into NOT_AVAILABLE when the flag is false.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.SegmentFilterWithoutParams
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.library.filters.base.Filter

class OvernightTransferFilter(
    private val hasOvernights: Boolean,
    private val layoverChecker: OvernightTransferHintDetector,
) : SegmentFilterWithoutParams() {

    override val tag: String = "OvernightFilter"

    override var state: Filter.State = Filter.State.NOT_INITIALIZED
        set(value) {
            // Only AVAILABLE is rewritten and every other state is stored as given, so
            // NOT_AVAILABLE is forced only while hasOvernights is false.
            field = when (value) {
                Filter.State.AVAILABLE -> when {
                    hasOvernights -> Filter.State.AVAILABLE
                    else -> Filter.State.NOT_AVAILABLE
                }
                else -> value
            }
        }

    init {
        // Assigning here runs the custom setter, so a filter built with hasOvernights false starts
        // as NOT_AVAILABLE.
        state = Filter.State.AVAILABLE
    }

    override fun matchSegment(segment: TicketSegment): Boolean {
        // A segment with no transfers passes, since none is true on an empty list.
        return segment.transfers.none { transfer ->
            layoverChecker.detect(transfer.tags)
        }
    }

    class Creator(
        private val layoverChecker: OvernightTransferHintDetector,
    ) : FilterCreator<List<TicketSegment>> {

        private var hasOvernights = false

        override fun record(data: List<TicketSegment>) {
            // Once a batch has shown an overnight transfer the flag stays true, and later batches
            // are skipped so they cannot reset it.
            if (hasOvernights) return
            val transfers = data
                .flatMap { it.transfers }
                .let(::ArrayList)
            hasOvernights = transfers.isNotEmpty() && transfers.any { transfer ->
                layoverChecker.detect(transfer.tags)
            }
        }

        override fun create(presets: Map<String, String>): OvernightTransferFilter =
            OvernightTransferFilter(hasOvernights, layoverChecker)

        fun create(hasNightTransfers: Boolean, state: Boolean?): OvernightTransferFilter =
            OvernightTransferFilter(
                hasOvernights = hasNightTransfers,
                layoverChecker = layoverChecker,
            ).apply {
                // A null state leaves the filter disabled, just as false does.
                isEnabled = state == true
            }

        fun createEmpty(): OvernightTransferFilter = create(false, null)
    }
}
