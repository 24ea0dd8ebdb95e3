/*
 * Orders proposals by ascending unifiedPrice, so sorting with this comparator puts the cheapest
 * proposal first.
 */
package cyvatix.context.flights.general.shared.engine.comparators.proposal

import cyvatix.context.flights.general.shared.engine.model.Proposal

object PriceProposalComparator : Comparator<Proposal> {
    override fun compare(o1: Proposal, o2: Proposal): Int {
        return compareValues(o1.unifiedPrice, o2.unifiedPrice)
    }
}
