/*
 * Builds the baggage summary for a proposal. The proposal-level minimum baggage and handbags give
 * the overall entry. Each ticket segment then collects the terms of its flights, takes their
 * minimum baggage and handbags, and passes these lists to the segment mapper.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.ProposalBaggageInfo

class LegacyProposalBaggageInfoMapper(
    private val baggageInfoMapper: LegacyBaggageInfoMapper,
    private val segmentBaggageInfoMapper: LegacyProposalSegmentBaggageInfoMapper,
) {

    operator fun invoke(
        proposal: Proposal,
        segments: List<TicketSegment>
    ): ProposalBaggageInfo {
        // There is one segment entry per ticket segment, in the same order. Each flight's terms
        // are looked up by signature with getValue, which throws if a signature is missing from
        // flightTerms.
        return ProposalBaggageInfo(
            minSegments = baggageInfoMapper(proposal.minBaggage, proposal.minHandbags),
            segments = segments.map { segment ->
                val segmentFlightTerms = segment.flights.map { proposal.flightTerms.getValue(it.signature) }
                val segmentFlightsBaggages: List<Baggage> = segmentFlightTerms.map { it.baggage }
                val segmentFlightsHandbags: List<Baggage> = segmentFlightTerms.map { it.handbags }
                // The minimum uses Baggage's natural ordering. A segment with no flights leaves
                // both lists empty, so error throws an IllegalStateException.
                segmentBaggageInfoMapper(
                    minSegmentBaggage = segmentFlightsBaggages.minOrNull() ?: error("There is no baggage"),
                    minSegmentHandBags = segmentFlightsHandbags.minOrNull() ?: error("There is no baggage"),
                    segmentFlightsBaggage = segmentFlightsBaggages,
                    segmentFlightsHandBags = segmentFlightsHandbags,
                )
            }
        )
    }
}
