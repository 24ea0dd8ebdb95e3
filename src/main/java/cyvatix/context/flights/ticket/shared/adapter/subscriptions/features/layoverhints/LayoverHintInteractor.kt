/*
 * Collects the hints shown for one layover by running detectors over the ticket, the flights on
 * either side and the layover itself. The warning detectors run first, and each can add at most
 * one hint. The sightseeing detector runs only when none of them fired, so a sightseeing hint
 * never appears next to a warning. Hints are gathered in a set, so a hint detected twice is
 * returned once.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints

import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.AirportChangingDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.NightLayoverDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.RecheckBaggageDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.ShortLayoverDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.SightseeingLayoverDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.TravelRestrictionsLayoverHintDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.VisaRequiredDetector
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

internal class LayoverHintInteractor(
    airportChangingDetector: AirportChangingDetector,
    nightLayoverDetector: NightLayoverDetector,
    recheckBaggageDetector: RecheckBaggageDetector,
    shortLayoverDetector: ShortLayoverDetector,
    sightseeingLayoverDetector: SightseeingLayoverDetector,
    visaRequiredDetector: VisaRequiredDetector,
    travelRestrictionsLayoverHintDetector: TravelRestrictionsLayoverHintDetector
) {

    /**
     * Detectors run in this order, and the insertion-ordered set keeps that order in the returned
     * list.
     */
    private val dangerousLayoverDetectors: List<LayoverHintDetector> = listOf(
        visaRequiredDetector,
        travelRestrictionsLayoverHintDetector,
        recheckBaggageDetector,
        airportChangingDetector,
        shortLayoverDetector,
        nightLayoverDetector
    )

    /**
     * Consulted only when every detector above returns null.
     */
    private val otherLayoverDetectors: List<LayoverHintDetector> = listOf(
        sightseeingLayoverDetector
    )

    fun getHintsForLayover(
        ticket: Proposal,
        previousFlight: Flight,
        layover: Layover,
        nextFlight: Flight
    ): List<LayoverHint> {
        val detected = mutableSetOf<LayoverHint>()
        dangerousLayoverDetectors.forEach { detector ->
            detector.detect(ticket, previousFlight, layover, nextFlight)?.let(detected::add)
        }
        // An airport change already implies the baggage has to be rechecked
        if (detected.isNotEmpty() && detected.any { it is LayoverHint.AirportChangingLayoverHint }) {
            // Removal matches by equality with the BaggageRecheckLayoverHint value. For example,
            // if both an airport change and a baggage recheck were detected, only the airport
            // change is returned.
            detected.remove(LayoverHint.BaggageRecheckLayoverHint)
        }
        // This check comes after the removal above, but the removal never empties the set, because
        // the airport-change hint stays in it.
        if (detected.isEmpty()) {
            // Each detector here runs on the same four inputs, and null results are dropped.
            val others =
                otherLayoverDetectors.mapNotNull { it.detect(ticket, previousFlight, layover, nextFlight) }
            detected.addAll(others)
        }

        return detected.toList()
    }
}
