/*
 * Groups proposals by gate into nested insertion-ordered maps: the gate id string maps to the
 * proposal id string, which maps to the converted Offer. Every proposal is converted together with
 * the full segment list.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer

class LegacyProposalsMapper(
    private val proposalMapper: LegacyProposalMapper
) {
    operator fun invoke(
        proposals: List<Proposal>,
        segments: List<TicketSegment>
    ): LinkedHashMap<String, LinkedHashMap<String, Offer>> {
        // The groupBy keeps gates in order of first appearance, and proposals within a gate keep
        // their input order. For example, A on g1, B on g2 and C on g1 give {g1: {A, C}, g2: {B}}.
        // With associateBy, a repeated proposal id keeps only the last proposal.
        return proposals
            .groupBy { it.gateId }
            .entries
            .associate { (gateId, gateProposals) ->
                gateId.value to gateProposals
            }.mapValues { (_, gateProposals) ->
                gateProposals
                    .associateBy { it.id }
                    .entries
                    .associate { (proposalId, proposal) ->
                        proposalId.value to proposalMapper(proposal, segments)
                    }
                    .toMap(LinkedHashMap())
            }
            .toMap(LinkedHashMap())
    }
}
