/*
 * Offers the ComfortableStop badge for the cheapest non-direct ticket whose stops
 * ConvenientTransferDetector rates comfortable. This happens only when the cheapest ticket overall
 * has an uncomfortable stop. The comfortable ticket must also cost no more than the fastest ticket
 * or the cheapest direct one. Prices always come from each ticket's main proposal.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeCandidate
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeDetector
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.flights.search.transferhints.detector.ConvenientTransferDetector
import cyvatix.shared.price.Price

internal class ComfortableStopBadgeDetector(
    private val convenientTransferDetector: ConvenientTransferDetector
) : BadgeDetector {

    override fun detect(tickets: List<Ticket>): BadgeCandidate? {
        // An empty list throws here, so callers must pass at least one ticket.
        val cheapestTicket = tickets.minByOrNull { it.proposals.main.unifiedPrice }
            ?: error("Ticket list must not be empty")

        // A cheapest ticket that is direct or has no uncomfortable stop leaves nothing to improve
        // on, so there is no badge.
        if (cheapestTicket.isDirect || !cheapestTicket.hasUncomfortableStop()) return null

        val comfortableStopTicket = tickets
            .filter { !it.isDirect && it.hasComfortableStop() }
            .minByOrNull { it.proposals.main.unifiedPrice } ?: return null

        val fastestTicket = tickets
            .minByOrNull { it.duration }
            ?: error("Ticket list must not be empty")

        // This is null when no ticket is direct, and the check below then treats it as no
        // objection.
        val cheapestDirectTicket = tickets.filter { it.isDirect }
            .minByOrNull { it.proposals.main.unifiedPrice }

        // No badge when the comfortable option costs more than the fastest or the cheapest direct ticket
        val comfortableBadPriceByOtherTickets =
            (comfortableStopTicket.price > fastestTicket.price) ||
                (cheapestDirectTicket?.let {
                    // Equal prices pass: a comfortable ticket at 120 against a fastest ticket at
                    // 120 still gets the badge, while 121 does not.
                    comfortableStopTicket.price > it.price
                } ?: false)

        return if (comfortableBadPriceByOtherTickets) {
            null
        } else {
            BadgeCandidate.ProposalOnly(
                badge = Badge.Client.ComfortableStop,
                proposal = comfortableStopTicket.proposals.main
            )
        }
    }

    /**
     * Passes the tag lists of all transfers to the detector, and the uncomfortable-stop helper
     * below does the same.
     */
    fun Ticket.hasComfortableStop(): Boolean {
        return convenientTransferDetector.hasComfortableStop(
            allTransfers.map { it.tags }
        )
    }

    fun Ticket.hasUncomfortableStop(): Boolean {
        return convenientTransferDetector.hasUncomfortableStop(
            allTransfers.map { it.tags }
        )
    }

    val Ticket.price: Price
        get() = proposals.main.unifiedPrice
}
