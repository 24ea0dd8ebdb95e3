/*
 * Scores a proposal 0.0 when it has a virtual interline and 1.0 otherwise. Whether the filter is
 * offered at all is fixed at construction through isAvailable.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.flights.search.virtualinterline.IsProposalHasVirtualInterlineUseCase
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

/** Lets through proposals without a virtual interline (self-transfer between separate tickets). */
class VirtualInterlineFilter(
    isAvailable: Boolean,
    private val isProposalHasVirtualInterline: IsProposalHasVirtualInterlineUseCase,
) : SerializableFilterWithoutParams<Proposal>() {

    override val tag: String = "VirtualInterlineFilter"

    /**
     * The state is derived from isAvailable when the filter is built, but it is a var and can be
     * changed later.
     */
    override var state: Filter.State = if (isAvailable) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    override fun match(item: Proposal): Double = if (isProposalHasVirtualInterline(item)) 0.0 else 1.0
}
