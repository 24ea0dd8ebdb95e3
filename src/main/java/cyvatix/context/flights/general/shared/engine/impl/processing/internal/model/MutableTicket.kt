package cyvatix.context.flights.general.shared.engine.impl.processing.internal.model

import cyvatix.context.flights.general.shared.engine.comparators.proposal.WeightProposalComparator
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.proposalselector.MinPriceProposalSelector
import cyvatix.context.flights.general.shared.engine.proposalselector.ProposalSelector

/**
 * The engine's own ticket: chunks merged into it add proposals and tags, and client badges are
 * added after each merge.
 */
internal class MutableTicket(
    val sign: TicketSign,
    override val segments: MutableList<TicketSegment>,
    override val proposals: MutableProposals,
    override val hashsum: String,
    val popularityCategory: Double,
    override val rating: Double,
    override val score: Double,
    override val tags: MutableList<TicketTag>,
    override val badges: MutableList<Badge>,
    val filterTypes: MutableList<String>,
    override val chunkId: String,
) : Ticket() {
    override val signature: String get() = sign.origin
    override val popularity: Double get() = popularityCategory

    override fun toString(): String = "Ticket($signature, ${proposals.main})"

    /** The proposals of a ticket: the main one is the cheapest, the heaviest of equally cheap ones. */
    class MutableProposals(override val all: MutableList<Proposal>) : Ticket.Proposals {
        override val main: Proposal get() = mainSelector(all)
        override val baggage: Proposal? get() = all.filter { it.hasBaggage }.takeIf { it.isNotEmpty() }?.let(mainSelector::invoke)
    }

    companion object {
        private val mainSelector: ProposalSelector = MinPriceProposalSelector(object : ProposalSelector {
            override fun invoke(proposals: Collection<Proposal>): Proposal = proposals.sortedWith(WeightProposalComparator).first()
        })

        /** Every ticket of the engine is a MutableTicket. */
        fun mutate(ticket: Ticket, block: MutableTicket.() -> Unit) = (ticket as MutableTicket).block()
    }
}
