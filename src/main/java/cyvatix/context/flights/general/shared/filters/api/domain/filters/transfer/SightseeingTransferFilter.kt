/*
 * Scores tickets by whether any transfer across all their segments carries a sightseeing hint,
 * using the injected detector on transfer tags. The Creator records tickets one at a time and
 * latches availability to true on the first ticket with such a transfer. Its create then builds
 * the filter with that flag, and the filter's state setter downgrades AVAILABLE to NOT_AVAILABLE
 * when the flag is false.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

class SightseeingTransferFilter(
    private val sightseeingLayoverChecker: SightseeingTransferHintDetector,
    private val isAvailable: Boolean,
) : SerializableFilterWithoutParams<Ticket>() {

    override val tag: String = "SightseeingLayoverFilter"

    override var state: Filter.State = Filter.State.NOT_INITIALIZED
        set(value) {
            // Only AVAILABLE depends on isAvailable, and every other state is kept as assigned.
            field = when (value) {
                Filter.State.AVAILABLE -> {
                    when {
                        isAvailable -> Filter.State.AVAILABLE
                        else -> Filter.State.NOT_AVAILABLE
                    }
                }
                else -> value
            }
        }

    init {
        // Going through the setter makes a filter built with isAvailable false start as
        // NOT_AVAILABLE.
        state = Filter.State.AVAILABLE
    }

    // 1.0 when any transfer of the ticket is a sightseeing one, 0.0 otherwise
    override fun match(item: Ticket): Double =
        item.segments
            .flatMap { segment -> segment.transfers }
            .let(::ArrayList)
            .takeIf(List<*>::isNotEmpty)
            ?.let { transfers ->
                transfers.any { transfer -> sightseeingLayoverChecker.detect(transfer.tags) }.convert()
            }
            ?: 0.0

    class Creator(private val sightseeingLayoverChecker: SightseeingTransferHintDetector) :
        FilterCreator<Ticket> {

        private var available = false

        override fun record(data: Ticket) {
            // After one ticket has shown a sightseeing transfer, later tickets are not inspected
            // and availability stays true.
            if (available) return
            val transfers = data.segments
                .flatMap { segment -> segment.transfers }
                .let(::ArrayList)
            // A ticket without any transfers leaves available false.
            available = transfers.isNotEmpty() && transfers.any { transfer ->
                sightseeingLayoverChecker.detect(transfer.tags)
            }
        }

        override fun create(presets: Map<String, String>): SightseeingTransferFilter =
            SightseeingTransferFilter(
                sightseeingLayoverChecker = sightseeingLayoverChecker,
                isAvailable = available
            )

        /**
         * This overload ignores recorded tickets, so the filter it builds starts as NOT_AVAILABLE.
         */
        fun create(): SightseeingTransferFilter = SightseeingTransferFilter(
            sightseeingLayoverChecker = sightseeingLayoverChecker,
            isAvailable = false
        )
    }
}
