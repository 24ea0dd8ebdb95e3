package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer

/** A gate's proposal as the legacy offer: its order id (the buy url's), prices and baggage. */
class LegacyProposalMapper(
    private val proposalBaggageInfoMapper: LegacyProposalBaggageInfoMapper,
) {

    operator fun invoke(proposal: Proposal, segments: List<TicketSegment>): Offer = Offer().apply {
        url = proposal.orderId.origin.toString()
        price = proposal.originPrice.value.toLong()
        unifiedPrice = proposal.unifiedPrice.value.toLong()
        baggageInfo = proposalBaggageInfoMapper(proposal, segments)
    }
}
