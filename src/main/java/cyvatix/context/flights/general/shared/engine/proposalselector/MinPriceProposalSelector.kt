/*
 * Picks the proposal with the lowest unified price and hands ties to another selector.
 */
package cyvatix.context.flights.general.shared.engine.proposalselector

import cyvatix.context.flights.general.shared.engine.model.Proposal

class MinPriceProposalSelector(
    private val samePriceProposalSelector: ProposalSelector
) : ProposalSelector {

    override fun invoke(proposals: Collection<Proposal>): Proposal {
        require(proposals.isNotEmpty())

        // Prices 5, 3, 3 give the group of the two 3s, so the tie selector decides; an empty input
        // fails the require before this line.
        val minPriceProposals = proposals.groupBy { it.unifiedPrice }.minByOrNull { it.key }?.value.orEmpty()

        return if (minPriceProposals.size == 1) {
            minPriceProposals.first()
        } else {
            samePriceProposalSelector(minPriceProposals)
        }
    }
}
