package cyvatix.flights.search.transferhints.usecase

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

/** True when the proposal's terms say that some transfer needs a transit visa. */
class IsProposalHasVisaRequiredUseCase {
    operator fun invoke(proposal: Proposal): Boolean =
        proposal.transferTerms.any { segmentTerms -> segmentTerms.any { TransferTag.VisaRequired in it.tags } }
}
