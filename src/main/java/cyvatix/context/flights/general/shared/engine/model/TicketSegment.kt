/*
 * Holds one leg of a ticket as flights, transfers and tags. Duration and the direct and
 * single-carrier flags are computed lazily.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.checkIsDirect
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.checkIsSingleCarrier
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.countDuration
import java.time.Duration

class TicketSegment(
    val flights: List<Flight>,
    val transfers: List<Transfer>,
    val tags: List<SegmentTag>
) {
    val duration: Duration by lazy { countDuration() }
    val isDirect: Boolean by lazy { checkIsDirect() }
    val isSingleCarrier: Boolean by lazy { checkIsSingleCarrier() }

    /**
     * Compares only the three constructor lists, so lazily cached values never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketSegment) return false
        if (flights != other.flights) return false
        if (transfers != other.transfers) return false
        if (tags != other.tags) return false
        return true
    }

    /**
     * Folds the list hashes with 31 in the order `equals` compares them, keeping equal segments
     * hashing alike.
     */
    override fun hashCode(): Int {
        var result = flights.hashCode()
        result = 31 * result + transfers.hashCode()
        result = 31 * result + tags.hashCode()
        return result
    }

    override fun toString(): String {
        return "TicketSegment(flights=$flights, transfers=$transfers, tags=$tags)"
    }
}
