/*
 * Sorts proposals with a chained comparator: price first, then weight, then a gates downgrade
 * comparator when options exist and have applyInResult set.
 */
package cyvatix.context.flights.results.feature.results.domain

import cyvatix.context.flights.general.shared.engine.comparators.proposal.PriceProposalComparator
import cyvatix.context.flights.general.shared.engine.comparators.proposal.WeightProposalComparator
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.flights.search.gatesdowngrade.v2.comparator.GatesDowngradeProposalComparator
import cyvatix.flights.search.gatesdowngrade.v2.usecase.GetGatesDowngradeOptionsUseCase

class SortProposalsUseCase(
    private val getGatesDowngradeOptions: GetGatesDowngradeOptionsUseCase,
) {

    /**
     * getGatesDowngradeOptions is read on every call, so the last step follows the current
     * options; when they are null or applyInResult is false, the chain stops at weight.
     */
    operator fun invoke(proposals: List<Proposal>): List<Proposal> =
        proposals.sortedWith(
            PriceProposalComparator
                .then(WeightProposalComparator)
                .thenNotNull(
                    getGatesDowngradeOptions()
                        ?.takeIf { it.applyInResult }
                        ?.let(::GatesDowngradeProposalComparator)
                )
        )

    /**
     * Appends the comparator only when it is non-null; otherwise it returns the receiver
     * unchanged.
     */
    private fun <T> Comparator<T>.thenNotNull(comparator: Comparator<T>?): Comparator<T> =
        if (comparator != null) then(comparator) else this
}
