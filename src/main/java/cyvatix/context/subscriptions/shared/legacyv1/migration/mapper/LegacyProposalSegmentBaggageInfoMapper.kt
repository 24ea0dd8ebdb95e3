/*
 * Builds one segment's baggage summary from its minimum baggage and handbags plus a per-flight
 * list, converting every pair with the shared BaggageInfo mapper.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.ProposalSegmentBaggageInfo

class LegacyProposalSegmentBaggageInfoMapper(
    private val baggageInfoMapper: LegacyBaggageInfoMapper,
) {

    operator fun invoke(
        minSegmentBaggage: Baggage,
        minSegmentHandBags: Baggage,
        segmentFlightsBaggage: List<Baggage>,
        segmentFlightsHandBags: List<Baggage>,
    ): ProposalSegmentBaggageInfo {
        // The zip pairs the i-th baggage with the i-th handbags and stops at the shorter list, so
        // 3 baggages and 2 handbags give 2 entries.
        return ProposalSegmentBaggageInfo(
            minSegments = baggageInfoMapper(minSegmentBaggage, minSegmentHandBags),
            segments = segmentFlightsBaggage.zip(segmentFlightsHandBags).map { (segmentBaggage, segmentHandBags) ->
                baggageInfoMapper(segmentBaggage, segmentHandBags)
            },
        )
    }
}
