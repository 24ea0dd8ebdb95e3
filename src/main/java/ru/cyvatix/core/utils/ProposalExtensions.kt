/*
 * Orders a proposal's agency codes for display and derives carrier, flight and price facts from a
 * Proposal. sortOffers rebuilds pureOffers in the order that sortedAgencyCodes returns. That order
 * starts from a price sort of offers keys, with ties broken by productivity and then baggage.
 * Non-airline gates at the cheapest price are moved to the front, led by gates whose
 * raiseProductivityAirlines matches the proposal's carrier string. Airline codes are then inserted
 * as one block at index 0 or 1. Gate lookups match GateData.id and fall back to a default GateData
 * when no gate matches.
 */
package ru.cyvatix.core.utils

import android.text.TextUtils
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.FlightMeta
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

/**
 * first() throws NoSuchElementException when segments or the first segment's flights are empty;
 * lastFlight behaves the same at the other end.
 */
val Proposal.firstFlight: Flight
    get() = segments.first().flights.first()

val Proposal.lastFlight: Flight
    get() = segments.last().flights.last()

fun Proposal.extractFlightMetas(): List<FlightMeta> {
    // Keeps one FlightMeta per carrier IATA code, and the first flight seen for that carrier wins.
    return allFlights.map(Flight::toFlightMeta).distinctBy(FlightMeta::carrierIata)
}

fun Proposal.sortOffers(gatesInfo: Map<String, GateData>) {
    // linkedMapOf keeps insertion order, so iterating pureOffers follows the sorted codes; each
    // code is paired with its pureOffers entry.
    pureOffers = linkedMapOf(*sortedAgencyCodes(gatesInfo).map { it to pureOffers[it] }.toTypedArray())
}

fun Proposal.sortedAgencyCodes(gatesInfo: Map<String, GateData>): List<String> {
    if (pureOffers == null || pureOffers.isEmpty()) {
        return emptyList()
    }

    val gateAgencies: MutableList<String> = ArrayList()
    val airlines: MutableList<String> = ArrayList()
    val bestPriceAgencies: MutableList<String> = ArrayList()

    // Codes are sorted ascending by the unified price of each agency's first offer.
    val priceSortedOffers: List<String> = ArrayList<String>(offers.keys).apply {
        sortWith(priceComparator(gatesInfo))
    }

    for (offerAgencyCode in priceSortedOffers) {
        if (getGate(gatesInfo, offerAgencyCode).isAirline) {
            airlines.add(offerAgencyCode)
        } else {
            gateAgencies.add(offerAgencyCode)
        }
    }

    // This is the price of the cheapest code after sorting, which can belong to an airline as well
    // as an agency.
    val cheapUnifyPrice =
        offers[priceSortedOffers.first()]?.values?.first()?.unifiedPrice

    // Only non-airline agencies whose first offer equals that price exactly become best-price
    // agencies.
    for (gateAgencyCode in gateAgencies) {
        val offer = offers[gateAgencyCode]?.values?.firstOrNull()
        if (offer?.unifiedPrice == cheapUnifyPrice) {
            bestPriceAgencies.add(gateAgencyCode)
        }
    }

    bestPriceAgencies.sortWith(bestPriceAgenciesComparator(gatesInfo))

    // These lines move the best-price agencies to the head in comparator order, and the rest keep
    // their price order. For example, with A at 100, B at 100 and C at 120, and B ranked above A,
    // the list becomes B, A, C.
    gateAgencies.removeAll(bestPriceAgencies)
    gateAgencies.addAll(0, bestPriceAgencies)

    if (airlines.isNotEmpty()) {
        insertAirlines(this, offers, gatesInfo, gateAgencies, airlines)
    }

    return gateAgencies
}

/**
 * This comparator ranks gates that raise productivity for this proposal's carriers first. After
 * that it compares by price difference truncated to Int, and ties go to compareSamePriceGates.
 */
fun Proposal.bestPriceAgenciesComparator(gates: Map<String, GateData>): java.util.Comparator<String> {
    val airlineString = createAirlineString()
    return java.util.Comparator { lhs, rhs ->
        val lhsOffer = offers[lhs]?.values?.firstOrNull()
        val rhsOffer = offers[rhs]?.values?.firstOrNull()
        if (lhsOffer == null || rhsOffer == null) {
            throw java.lang.RuntimeException("Offer is null")
        }

        val lhsGate = getGate(gates, lhs)
        val rhsGate = getGate(gates, rhs)

        val lhsRaised = lhsGate.raiseProductivityAirlines != null
            && lhsGate.raiseProductivityAirlines.contains(airlineString)
        val rhsRaised = rhsGate.raiseProductivityAirlines != null
            && rhsGate.raiseProductivityAirlines.contains(airlineString)

        when {
            lhsRaised && !rhsRaised -> -1
            !lhsRaised && rhsRaised -> 1
            else -> {
                val diff = (lhsOffer.unifiedPrice - rhsOffer.unifiedPrice).toInt()
                if (diff == 0) compareSamePriceGates(lhsGate, lhsOffer, rhsGate, rhsOffer) else diff
            }
        }
    }
}

private fun Proposal.priceComparator(gates: Map<String, GateData>): java.util.Comparator<String> {
    return java.util.Comparator { lhs, rhs ->
        val lhsOffer = offers[lhs]?.values?.firstOrNull()
        val rhsOffer = offers[rhs]?.values?.firstOrNull()
        if (lhsOffer == null || rhsOffer == null) {
            throw java.lang.RuntimeException("Offer is null")
        }

        val lhsGate = getGate(gates, lhs)
        val rhsGate = getGate(gates, rhs)

        val diff = (lhsOffer.unifiedPrice - rhsOffer.unifiedPrice).toInt()

        if (diff == 0) compareSamePriceGates(lhsGate, lhsOffer, rhsGate, rhsOffer) else diff
    }
}

/**
 * The search scans map values by their id field, not map keys, so the cost is linear in the number
 * of gates.
 */
private fun getGate(gates: Map<String, GateData>, id: String): GateData {
    for ((_, value) in gates) {
        if (value.id == id) {
            return value
        }
    }

    return GateData()
}

private fun compareSamePriceGates(lhsGate: GateData, lhsOffer: Offer, rhsGate: GateData, rhsOffer: Offer): Int {
    val lhsProductivity = lhsGate.productivity * lhsOffer.multiplier
    val rhsProductivity = rhsGate.productivity * rhsOffer.multiplier

    // The result is negated so that the higher productivity-times-multiplier sorts first. For
    // example, 2 × 1.5 = 3 ranks ahead of 2 × 1.0 = 2.
    val productivityCompare = -(lhsProductivity compareTo rhsProductivity)
    return if (productivityCompare == 0) {
        // Same productivity
        compareBaggage(lhsOffer, rhsOffer)
    } else {
        productivityCompare
    }
}

/**
 * An offer with included baggage sorts ahead; when both or neither include baggage, the result is
 * 0.
 */
private fun compareBaggage(lhsOffer: Offer, rhsOffer: Offer): Int {
    if (lhsOffer.baggageInfo?.baggageInfo?.bagsType == BaggageInfo.Type.BAGGAGE_INCLUDED
        && rhsOffer.baggageInfo?.baggageInfo?.bagsType != BaggageInfo.Type.BAGGAGE_INCLUDED
    ) {
        return -1
    }

    if (rhsOffer.baggageInfo?.baggageInfo?.bagsType == BaggageInfo.Type.BAGGAGE_INCLUDED
        && lhsOffer.baggageInfo?.baggageInfo?.bagsType != BaggageInfo.Type.BAGGAGE_INCLUDED
    ) {
        return 1
    }

    return 0
}

private fun insertAirlines(
    proposal: Proposal,
    nativePrices: Map<String, LinkedHashMap<String, Offer>>,
    gates: Map<String, GateData>,
    agencies: MutableList<String>,
    airlines: List<String>
) {
    val insertFirst = needToPutAirlineOnTheFirstPlace(proposal, nativePrices, gates, agencies, airlines)

    // Airlines go to index 0 when insertFirst is set, otherwise to index 1. For example, agencies
    // [A, B] with airlines [X, Y] become [A, X, Y, B].
    agencies.addAll(if (agencies.isNotEmpty() && !insertFirst) 1 else 0, airlines)
}

private fun needToPutAirlineOnTheFirstPlace(
    proposal: Proposal,
    nativePrices: Map<String, LinkedHashMap<String, Offer>>,
    gates: Map<String, GateData>,
    agencies: List<String>,
    airlines: List<String>
): Boolean {
    // With no agencies to compare against, airlines lead the list.
    if (agencies.isEmpty()) {
        return true
    }

    val agenciesForComparison: MutableList<String> = ArrayList()

    agenciesForComparison.add(agencies.first())
    agenciesForComparison.add(airlines.first())

    val firstGateOffer = nativePrices[agencies.first()]?.values?.firstOrNull()
    val firstAirlineOffer = nativePrices[airlines.first()]?.values?.firstOrNull()

    if (firstGateOffer == null || firstAirlineOffer == null) {
        throw java.lang.RuntimeException("firstGateOffer or firstAirlineOffer is null")
    }

    val firstGatePrice = firstGateOffer.unifiedPrice
    val firstAirlinePrice = firstAirlineOffer.unifiedPrice

    // Only the top agency and the top airline are compared. A strictly cheaper airline goes first,
    // and on equal price the two are ranked by bestPriceAgenciesComparator.
    return when {
        firstGatePrice > firstAirlinePrice -> true
        firstGatePrice < firstAirlinePrice -> false
        else -> {
            agenciesForComparison.sortWith(proposal.bestPriceAgenciesComparator(gates))
            agenciesForComparison.indexOf(airlines.first()) == 0
        }
    }
}

private fun Proposal.createAirlineString(): String {
    val airlines = mutableListOf<String?>()
    for (flight in allFlights) {
        if (!airlines.contains(flight.operatingCarrier)) {
            airlines.add(flight.operatingCarrier)
        }
    }

    // With a single distinct operating carrier, the validating carrier is returned; otherwise the
    // carriers are joined with commas in flight order.
    return if (airlines.size == 1) validatingCarrier else TextUtils.join(",", airlines)
}

/**
 * A null other counts as Long.MAX_VALUE, so any lower price is cheaper.
 */
fun Proposal.cheaperThan(other: Proposal?): Boolean = this.price < (other?.price ?: Long.MAX_VALUE)

fun Proposal.baggageOfferCheaper(other: Proposal?): Boolean {
    val baggageOffer = this.baggageOffer
    baggageOffer
        ?: return false

    // Returns false when this proposal lacks a baggage offer, and true when only the other one
    // lacks it.
    val otherBaggageOffer = other?.baggageOffer ?: return true

    return baggageOffer.unifiedPrice < otherBaggageOffer.unifiedPrice
}

fun Proposal.carriers(): List<String> = allFlights.map { it.operatingCarrier }.distinct()

fun Proposal.filteredGates(): List<String> = offers.keys.toList()
