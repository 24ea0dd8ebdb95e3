package cyvatix.context.flights.general.shared.engine.proposalselector

import cyvatix.context.flights.general.shared.engine.model.Proposal

/** Picks one of a ticket's proposals, e.g. the main one. */
interface ProposalSelector {
    operator fun invoke(proposals: Collection<Proposal>): Proposal
}
