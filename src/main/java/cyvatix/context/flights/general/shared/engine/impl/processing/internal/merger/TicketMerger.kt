/*
 * Merges a source ticket into a destination ticket in place and can report what was added. The
 * destination is changed inside MutableTicket.mutate. Transfer tags are merged segment by segment
 * and transfer by transfer, matched by position. Source proposals whose id the destination lacks
 * are appended, and the ticket tags are merged. Flight changes are not worked out here: they are
 * filtered from the diff for all flights given to the constructor.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTicket
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTransfer
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.diff.MutableCollectionDiff
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.diff.MutableTypedCollectionDiff
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.result.diff.FlightDiff
import cyvatix.context.flights.general.shared.engine.model.result.diff.TicketDiff
import cyvatix.context.flights.general.shared.engine.model.result.diff.TypedCollectionDiff
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId

internal class TicketMerger(
    private val allFlightsDiff: TypedCollectionDiff<FlightSign, FlightDiff>?,
) : Merger<Ticket, TicketDiff> {

    override fun merge(
        destination: Ticket,
        source: Ticket,
        calculateDiff: Boolean,
    ): TicketDiff? {

        // Stays null unless calculateDiff is true and there is a new proposal or a matching flight
        // diff.
        var ticketDiff: TicketDiff? = null

        MutableTicket.mutate(destination) {

            // These are captured before the inner mutate block, because inside it `proposals` and
            // `tags` resolve to the source ticket.
            val destinationProposals = proposals.all
            val destinationTags = tags

            // Объединение сегментов
            mergeSegmentsWith(source)


            MutableTicket.mutate(source) {
                var proposalsDiff: MutableCollectionDiff<ProposalId>? = null

                // A proposal whose id is already in the destination is skipped, so the merged
                // object already there is kept and not replaced.
                proposals.all.forEach { proposal ->
                    if (destinationProposals.any { it.id == proposal.id }) {
                        //  Do not destroy previously merged objects.
                        return@forEach
                    }
                    if (calculateDiff) {
                        // The diff is created lazily, so a merge that adds no proposals leaves
                        // proposalsDiff null.
                        if (proposalsDiff == null) {
                            proposalsDiff = MutableCollectionDiff()
                        }
                        proposalsDiff?.add(proposal.id)
                    }
                    destinationProposals.add(proposal)
                }

                // Runs with the source ticket as receiver. It is skipped when diffs are off or no
                // diff for all flights was given.
                val flightsDiff = allFlightsDiff?.takeIf { calculateDiff }?.let { extractFlightsDiff(it) }

                // Tags are merged in every case, but their diff reaches the result only if
                // proposals or flights also changed.
                val tagsDiff = destinationTags.mergeWith(source.tags, calculateDiff)

                if (proposalsDiff != null || flightsDiff != null) {
                    ticketDiff = TicketDiff(
                        proposalsDiff = proposalsDiff,
                        flightsDiff = flightsDiff,
                        tagsDiff = tagsDiff
                    )
                }
            }
        }

        return ticketDiff
    }

    private fun Ticket.extractFlightsDiff(
        allFlightsDiff: TypedCollectionDiff<FlightSign, FlightDiff>,
    ): TypedCollectionDiff<FlightSign, FlightDiff>? {
        var flightsDiff: MutableTypedCollectionDiff<FlightSign, FlightDiff>? = null

        for (segment in segments) {
            for (flight in segment.flights) {
                // Example: if the source flights are signed A and B and the diff for all flights
                // holds only B, the result holds just B. If none match, the result stays null.
                if (allFlightsDiff.containsKey(flight.signature)) {
                    flightsDiff = (flightsDiff ?: MutableTypedCollectionDiff())
                        .apply { put(flight.signature, allFlightsDiff.getValue(flight.signature)) }
                }
            }
        }

        return flightsDiff
    }

    /**
     * Segments are paired by index, so the source must have at least as many segments as the
     * destination, or an IndexOutOfBoundsException is thrown.
     */
    private fun MutableTicket.mergeSegmentsWith(source: Ticket) {
        segments.forEachIndexed { i, segment ->
            segment.mergeTransfersWith(source.segments[i])
        }
    }

    /**
     * The same positional pairing applies to transfers. The transfer tag merge yields no diff, so
     * transfer changes never appear in a TicketDiff.
     */
    private fun TicketSegment.mergeTransfersWith(source: TicketSegment) {
        transfers.forEachIndexed { i, transfer ->
            val sourceTransfer = source.transfers[i]
            MutableTransfer.mutate(transfer) {
                tags.mergeWith(sourceTransfer.tags)
            }
        }
    }
}
