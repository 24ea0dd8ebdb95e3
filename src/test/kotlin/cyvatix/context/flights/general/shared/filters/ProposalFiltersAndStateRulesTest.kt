/*
 * Builds proposal filters directly through their creators and factories, using the gates below and
 * proposals from FilterTestData. The tests check match values, availability and enabled state, and
 * the filterState each filter hands on while enabled. The last test turns stored presets into the
 * first FiltersState through FilterPresetsRepositoryImpl and FilterPresetsToFilterStateMapper. No
 * search or Android runtime is involved.
 */
package cyvatix.context.flights.general.shared.filters

import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.model.filters.state.BaggageFilterState
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.filters.FilterTestData.proposal
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.TransfersCountFilterParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.BaggageFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.GatesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PaymentMethodsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersCountFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.VisaRequiredTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.mapper.FilterPresetsToFilterStateMapper
import cyvatix.context.flights.general.shared.filters.api.domain.mapper.filterState
import cyvatix.context.flights.general.shared.filters.impl.data.FilterPresetsRepositoryImpl
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase
import cyvatix.library.filters.base.Filter
import cyvatix.shared.places.LocalizedName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 35–37: proposal filters, the filters' state for the server, and the presets. */
class ProposalFiltersAndStateRulesTest {

    /**
     * Three gates with ids "1" to "3", each named "Gate n" and taking the one payment method
     * "card".
     */
    private val gates = (1..3).associate { GateId("$it") to Gate(GateId("$it"), LocalizedName("Gate $it"), listOf(PaymentMethod("card"))) }

    @Test
    fun `baggage, gates and payment methods`() {
        // A baggage proposal is recorded before create, and the "TRUE" preset then comes out
        // enabled.
        val baggage = BaggageFilter.Creator().apply { record(proposal(baggage = true)) }.create(mapOf("filter_baggage" to "TRUE"))
        assertTrue(baggage.isEnabled)
        // The enabled filter gives 1.0 to a proposal with baggage and 0.0 to the default one,
        // whose baggage is NotIncluded.
        assertEquals(listOf(1.0, 0.0), listOf(proposal(baggage = true), proposal()).map(baggage::match))
        // One proposal with a VisaRequired transfer tag and one without are recorded, and the
        // filter then reports AVAILABLE.
        val visa = VisaRequiredTransferFilter.Creator(IsProposalHasVisaRequiredUseCase())
            .apply { record(proposal(transferTags = listOf(TransferTag.VisaRequired))); record(proposal()) }.create()
        assertEquals(Filter.State.AVAILABLE, visa.state)

        // In the non-v3 mode, the preset "1,2" selects gates 1 and 2.
        val v2Gates = GatesFilterGroup.Creator(gates, isSearchV3Enabled = false).create(mapOf("filter_gates" to "1,2"))
        assertTrue(v2Gates.isEnabled)
        // Gate 1 is in the preset and gets 1.0; gate 3 is not and gets 0.0.
        assertEquals(listOf(1.0, 0.0), listOf(proposal(gate = "1"), proposal(gate = "3")).map(v2Gates::match))
        v2Gates.childFilters.forEach { it.isEnabled = true }
        // With every child enabled, the group reports itself not enabled.
        assertFalse(v2Gates.isEnabled)

        assertEquals(Filter.State.NOT_AVAILABLE, PaymentMethodsFilterGroup.createForV2().state)
        // The v3 group is built from a price per payment method and the set of methods already
        // chosen.
        val payments = PaymentMethodsFilterGroup.createForV3(mapOf(PaymentMethod("card") to FilterTestData.price), setOf(PaymentMethod("card")))
        assertEquals("PaymentMethodsFilterGroup", payments.tag)
        assertEquals(0.0, payments.match(proposal()), 0.0)
    }

    @Test
    fun `filters give the server their state only while enabled`() {
        // Stop counts 0 to 3 are available, with no server state, so nothing is enabled and
        // filterState is null.
        val stops = TransfersCountFilter.Creator().create(mapOf(0 to FilterTestData.price, 1 to FilterTestData.price, 2 to FilterTestData.price, 3 to FilterTestData.price), null)
        assertNull(stops.filterState)
        stops.params = TransfersCountFilterParams(0, 2)
        // The range 0..2 is handed on as each count in it: 0, 1 and 2.
        assertEquals(listOf(0, 1, 2), stops.filterState)

        val v3Gates = GatesFilterGroup.Creator(gates, isSearchV3Enabled = true).create(gates.mapValues { FilterTestData.price }, null)
        assertNull(v3Gates.filterState)
        v3Gates.childFilters.first().isEnabled = true
        // Enabling the first child yields a set holding only gate 1; with no child enabled,
        // filterState was null.
        assertEquals(setOf(GateId("1")), v3Gates.filterState)

        val baggage = BaggageFilter.Creator().create(isAvailable = true, state = null)
        assertNull(baggage.filterState)
        baggage.isEnabled = true
        // Once enabled, the baggage filter hands on FULL_BAGGAGE.
        assertEquals(listOf(BaggageFilterState.FULL_BAGGAGE), baggage.filterState)
    }

    @Test
    fun `presets become the first filter state of a search`() {
        val repository = FilterPresetsRepositoryImpl()
        repository.add("a", "1")
        // clearAndAddAll replaces all earlier entries, so "a" is gone afterwards.
        repository.clearAndAddAll(mapOf("filter_stops" to "0,x,2", "filter_visa_stopover" to "false", "filter_baggage" to "true"))
        assertFalse("a" in repository.getAll())

        val state = FilterPresetsToFilterStateMapper.FiltersState(repository.getAll())
        // The unreadable "x" is skipped, leaving stops 0 and 2.
        assertEquals(listOf(0, 2), state.transfersCount)
        // "false" for the visa stopover gives no state at all, and lowercase "true" for baggage
        // gives FULL_BAGGAGE.
        assertNull(state.visaRequiredTransfer)
        assertEquals(listOf(BaggageFilterState.FULL_BAGGAGE), state.baggage)
    }
}
