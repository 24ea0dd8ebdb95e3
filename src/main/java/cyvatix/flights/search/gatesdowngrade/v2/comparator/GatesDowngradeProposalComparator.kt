/*
 * Orders proposals so that those whose gate is in the downgraded set come after the rest.
 */
package cyvatix.flights.search.gatesdowngrade.v2.comparator

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeOptions

/** Proposals of downgraded gates after the others'. */
class GatesDowngradeProposalComparator(private val options: GatesDowngradeOptions) : Comparator<Proposal> {
    /**
     * Because false sorts before true, a proposal with a downgraded gate compares as 1 against one
     * without. Two proposals on the same side compare as 0, so a stable sort keeps their order.
     */
    override fun compare(o1: Proposal, o2: Proposal): Int =
        compareValues(o1.gateId in options.gates, o2.gateId in options.gates)
}
