/*
 * Offers the ComfortableStopBags badge on the baggage proposal of a comfortable-stop ticket. The
 * gate is the same as for the plain comfortable-stop badge: the cheapest ticket by main price must
 * have connections and an uncomfortable stop. Among non-direct comfortable-stop tickets that carry
 * a baggage proposal, the one with the lowest baggage price for all wins.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeCandidate
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeDetector
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.flights.search.transferhints.detector.ConvenientTransferDetector

internal class ComfortableStopWithBaggageBadgeDetector(
    private val convenientTransferDetector: ConvenientTransferDetector
) : BadgeDetector {

    override fun detect(tickets: List<Ticket>): BadgeCandidate? {
        // The gate compares main proposal prices, not baggage prices, and an empty list throws.
        val cheapestTicket = tickets.minByOrNull { it.proposals.main.unifiedPrice }
            ?: error("Ticket list must not be empty")

        if (cheapestTicket.isDirect || !cheapestTicket.hasUncomfortableStop()) return null

        val toCompare = tickets
            .filter { !it.isDirect && it.hasComfortableStop() }
            .filter { ticket -> ticket.proposals.baggage != null }

        // A missing forAll price ranks last, and the result is null when no ticket survives the
        // filters. The non-null assertion on baggage relies on the baggage filter above.
        return toCompare
            .minByOrNull { it.proposals.baggage?.unifiedPrice?.forAll ?: Double.MAX_VALUE }
            ?.let { ticket ->
                BadgeCandidate.ProposalOnly(
                    badge = Badge.Client.ComfortableStopBags,
                    proposal = ticket.proposals.baggage!!
                )
            }
    }

    private fun Ticket.hasComfortableStop(): Boolean {
        return convenientTransferDetector.hasComfortableStop(allTransfers.map { it.tags })
    }

    private fun Ticket.hasUncomfortableStop(): Boolean {
        return convenientTransferDetector.hasUncomfortableStop(allTransfers.map { it.tags })
    }
}
