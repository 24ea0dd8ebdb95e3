/*
 * Negates compareValues on weight, so proposals sort by descending weight with the heaviest first.
 */
package cyvatix.context.flights.general.shared.engine.comparators.proposal

import cyvatix.context.flights.general.shared.engine.model.Proposal

object WeightProposalComparator : Comparator<Proposal> {
    override fun compare(o1: Proposal, o2: Proposal): Int {
        return -compareValues(o1.weight, o2.weight)
    }
}
