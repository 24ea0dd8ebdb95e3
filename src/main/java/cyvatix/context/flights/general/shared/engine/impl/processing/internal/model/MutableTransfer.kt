/*
 * A Transfer kept on the engine side. Its tag list is a mutable copy that mutate can change later,
 * and equality compares the tags, the duration and both airports.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.model

import cyvatix.context.flights.general.shared.engine.model.Transfer
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.shared.places.Airport
import java.time.Duration

/** The engine's own transfer, whose tags grow as chunks are merged. */
internal class MutableTransfer(
    tags: List<TransferTag>,
    override val duration: Duration,
    override val arrivalAirport: Airport,
    override val departureAirport: Airport,
) : Transfer {
    override val tags: MutableList<TransferTag> = tags.toMutableList()

    override fun equals(other: Any?): Boolean = other is MutableTransfer && tags == other.tags &&
        duration == other.duration && arrivalAirport == other.arrivalAirport && departureAirport == other.departureAirport

    /**
     * Uses only the duration and the arrival airport, a subset of what equals compares, so equal
     * transfers get equal hashes. Changing the tags changes equals but not the hash.
     */
    override fun hashCode(): Int = duration.hashCode() * 31 + arrivalAirport.hashCode()

    /**
     * mutate casts the transfer, so any other Transfer type throws ClassCastException.
     */
    companion object {
        /** Every transfer of the engine is a MutableTransfer. */
        fun mutate(transfer: Transfer, block: MutableTransfer.() -> Unit) = (transfer as MutableTransfer).block()
    }
}
