package cyvatix.flights.search.virtualinterline

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag

/** True when the proposal is a virtual interline: separate tickets joined by the agency. */
class IsProposalHasVirtualInterlineUseCase {
    operator fun invoke(proposal: Proposal): Boolean = proposal.tags.any { it is ProposalTag.VirtualInterline }
}
