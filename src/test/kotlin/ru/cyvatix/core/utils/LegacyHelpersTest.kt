/*
 * Checks three groups of legacy helpers: the origin-to-destinations lookup, the search-params
 * accessors that depend on the shape of a search's segments, and the ordering of a proposal's
 * agency offers. Fixtures come from two private factories, params and proposal, and from a gate
 * table built afresh for each test instance. The ranking test changes gate "a" in place through
 * apply, so its raised productivity is also seen through the shared gates map for the rest of that
 * test.
 */
package ru.cyvatix.core.utils

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.ProposalBaggageInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvatix.airports.PopularDestination

/** Jobs 52, 54 and 55: popular destinations, the legacy params helpers and the offer ranking. */
@RunWith(RobolectricTestRunner::class)
class LegacyHelpersTest {

    @Test
    fun `popular destinations match the origin case-insensitively`() {
        val popular = PopularDestination(listOf(PopularDestination.Route("MOW", listOf("LED", "AER"))))
        // The lowercase origin still finds the "MOW" route, and an unknown origin yields an empty
        // list rather than null.
        assertEquals(listOf("LED", "AER"), popular.getDestinations("mow"))
        assertEquals(emptyList<String>(), popular.getDestinations("XXX"))
    }

    /**
     * Turns a chain of airports into consecutive segments with zipWithNext, so "MOW", "LED", "MOW"
     * gives MOW→LED on 2030-01-01 and LED→MOW on 2030-01-02. The segment at index i gets day i +
     * 1, and each search has one adult.
     */
    private fun params(vararg route: String, tripClass: String = "Y") = SearchParams.Builder()
        .segments(route.toList().zipWithNext().mapIndexed { i, (from, to) -> Segment(from, 1, to, 1, "2030-01-0${i + 1}") })
        .passengers(Passengers(1, 0, 0)).tripClass(tripClass).currency("usd").source("test").build()

    @Test
    fun `search params helpers read the segments by search type`() {
        // Two legs that come back to the origin count as a two-way search: the destination is the
        // first leg's end, and the return date is the second segment's date.
        val twoWay = params("MOW", "LED", "MOW")
        assertTrue(twoWay.isTwoWayFlight())
        assertEquals("LED", twoWay.destinationIata)
        assertEquals("2030-01-02", twoWay.returnDate)
        assertTrue(twoWay.isEconomyClass())

        // Three distinct airports make a complex search: it is not two-way, its destination is the
        // last leg's end, and "C" reads as business class.
        val complex = params("MOW", "LED", "AER", tripClass = "C")
        assertFalse(complex.isTwoWayFlight())
        assertEquals("AER", complex.destinationIata)
        assertTrue(complex.isBusinessClass())

        // A single segment has no return date.
        val oneWay = params("MOW", "LED")
        assertNull(oneWay.returnDate)
        assertFalse(oneWay.isTwoWayFlight())
    }

    /**
     * Productivity: "b" has 2 and the others 1. Only "air" is flagged as an airline, which is what
     * the airline-block ordering acts on.
     */
    private val gates = listOf("a" to 1.0, "b" to 2.0, "c" to 1.0, "air" to 1.0)
        .associate { (id, productivity) -> id to GateData().apply { this.id = id; this.productivity = productivity; airline = id == "air" } }

    /**
     * Each gate gets one offer "o" at its price, and only the gate named by baggage gets included
     * bags. Both the validating and the operating carrier are "SU", the code that
     * raiseProductivityAirlines matches further down.
     */
    private fun proposal(vararg prices: Pair<String, Long>, baggage: String? = null) = Proposal().apply {
        validatingCarrier = "SU"
        segments = listOf(Proposal.Segment().apply { flights = listOf(Flight().apply { operatingCarrier = "SU" }) })
        prices.forEach { (gate, price) ->
            pureOffers[gate] = linkedMapOf("o" to Offer().apply {
                unifiedPrice = price
                if (gate == baggage) baggageInfo = ProposalBaggageInfo(BaggageInfo().apply { bagsType = BaggageInfo.Type.BAGGAGE_INCLUDED }, emptyList())
            })
        }
    }

    @Test
    fun `offers rank by price, productivity and baggage, with the airline block first only when cheaper`() {
        val prices = arrayOf("c" to 200L, "a" to 100L, "air" to 150L, "b" to 100L)
        // "a" and "b" tie at 100, and "b" leads on productivity 2 over 1. At 150 the airline is
        // not the cheapest, so it comes second, after "b". "a" and then "c" at 200 follow.
        assertEquals(listOf("b", "air", "a", "c"), proposal(*prices).sortedAgencyCodes(gates))
        // Only "air" is lowered, from 150 to 90. Now the airline is the cheapest offer, so its
        // block moves to the front.
        assertEquals(listOf("air", "b", "a", "c"), proposal(*prices.map { if (it.first == "air") "air" to 90L else it }.toTypedArray()).sortedAgencyCodes(gates))
        // At equal price and equal productivity, the gate with included baggage, "c", ranks above
        // "a".
        assertEquals(listOf("c", "a"), proposal("a" to 100L, "c" to 100L, baggage = "c").sortedAgencyCodes(gates))

        // The apply changes gate "a" itself, so "a" is marked for SU proposals in both maps.
        val raised = gates + ("a" to gates.getValue("a").apply { raiseProductivityAirlines = listOf("SU") })
        // sortOffers reorders pureOffers in place by the given gates. With the raise, "a"
        // overtakes "b" despite b's higher base productivity.
        val sorted = proposal(*prices).apply { sortOffers(raised) }
        assertEquals(listOf("a", "air", "b", "c"), sorted.pureOffers.keys.toList())
        // Any proposal is cheaper than no proposal, and an equal price is not cheaper.
        assertTrue(sorted.cheaperThan(null))
        assertFalse(proposal().apply { price = 5 }.cheaperThan(proposal().apply { price = 5 }))
    }
}
