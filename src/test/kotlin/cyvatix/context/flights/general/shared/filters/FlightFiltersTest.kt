/*
 * Runs real searches against stub servers under Robolectric and checks the filters the engine
 * builds for them. The private search helper starts a search and blocks, idling the main looper,
 * until the engine reports it finished, so each test can read results and filters synchronously. A
 * test then fetches the head filter from the filters repository by sign, checks its type and
 * sub-filters, and compares the raw tickets with the engine's filtered ones. Presets added to
 * filterPresetsRepository before a search set the state its filters start with.
 */
package cyvatix.context.flights.general.shared.filters

import android.os.Looper
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw.OpenJawHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.TransfersCountFilterParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.simple.SimpleSearchHeadFilter
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.filters.base.Filter
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.shared.places.LocationType
import cyvatix.shared.statistics.Feature
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.SearchFormStubServers
import servers.SearchStubServer

/** The head filter that the program builds for each search from the search form, applied to its results. */
@RunWith(RobolectricTestRunner::class)
class FlightFiltersTest {

    /**
     * A getter, so each use calls SearchEngineDependencies.get() again.
     */
    private val engine get() = SearchEngineDependencies.get()

    @Before
    fun startServers() {
        SearchFormStubServers.start()
        SearchStubServer.start()
    }

    @Test
    fun `a round trip gets the simple head filter, whose stops preset leaves only direct tickets`() {
        // The preset must be added before the search starts. "0" then shows up as a stops range
        // from 0 to 0.
        engine.filters.filterPresetsRepository.add("filter_stops", "0")
        val sign = search(Segment("MOW", "PAR", LocalDate.of(2030, 5, 1)), Segment("PAR", "MOW", LocalDate.of(2030, 5, 8)))

        val result = engine.getSearchResultOrNull(sign)!!
        // Two segments, the second returning to the first's origin, give a SimpleSearchHeadFilter;
        // any other type fails the cast.
        val headFilter = engine.filters.filtersRepository.get(sign) as SimpleSearchHeadFilter
        assertEquals(TransfersCountFilterParams(0, 0), headFilter.transfersCountFilter.params)
        assertEquals(Filter.State.NOT_AVAILABLE, headFilter.overnightFilter.state)
        // The raw result must contain tickets with transfers, so the direct-only filtered list
        // below proves that the preset acted.
        assertTrue(result.tickets.any { !it.isDirect })
        val shown = engine.getFilteredSearchResult(sign).tickets
        // isNotEmpty is needed because all on an empty list is true.
        assertTrue(shown.isNotEmpty() && shown.all { it.isDirect })
    }

    @Test
    fun `a multi-city search gets the open-jaw head filter, one segment group per leg, proposals by gate`() {
        val sign = search(
            Segment("LED", "IST", LocalDate.of(2030, 6, 1)),
            Segment("IST", "ROM", LocalDate.of(2030, 6, 5)),
        )
        // Two legs that do not return to the start give an OpenJawHeadFilter instead.
        val headFilter = engine.filters.filtersRepository.get(sign) as OpenJawHeadFilter
        // One segment filter group per leg, tagged by leg index from 0.
        assertEquals(listOf("SegmentFilters_0", "SegmentFilters_1"), headFilter.segmentFilters.map { it.tag })

        val tickets = engine.getSearchResultOrNull(sign)!!.tickets
        // With nothing enabled, every ticket stays. The signatures are compared as sets, so the
        // order of the filtered result does not matter.
        assertEquals(tickets.map { it.signature }.toSet(), engine.getFilteredSearchResult(sign).tickets.map { it.signature }.toSet())

        headFilter.proposalFilters.gatesFilterGroup.childFilters.single { it.gate.id == GateId("1") }.isEnabled = true
        // The head filter is applied directly here, not through the engine.
        val onlyGateOne = headFilter.apply(tickets).result
        assertTrue(onlyGateOne.isNotEmpty())
        // Every proposal left on every ticket is at gate 1, so the gate filter removes other
        // gates' proposals, not only whole tickets.
        assertTrue(onlyGateOne.all { ticket -> ticket.proposals.all.all { it.gateId == GateId("1") } })
    }

    @Test
    fun `a one-way search by airport counts the tickets that land at that airport apart`() {
        // The destination is searched as an airport, not a city.
        val sign = search(Segment("LED", "CDG", LocalDate.of(2030, 7, 1), destinationType = LocationType.AIRPORT))

        val kit = engine.filters.createFiltersKit(sign)
        val tickets = engine.getSearchResultOrNull(sign)!!.tickets
        // The raw count covers every ticket, while the anywhere count below covers only those
        // whose one segment's last flight lands at CDG. single() also asserts that each ticket is
        // one way.
        assertEquals(tickets.size, kit.rawUnfilteredTicketsCount)
        val toCdg = tickets.count { it.segments.single().flights.last().destination.code.code == "CDG" }
        assertEquals(toCdg, kit.rawAnywhereUnfilteredTicketsCount)
        // The anywhere head filter must be a separate instance from the main one.
        assertTrue(kit.anywhereHeadFilter !== kit.headFilter)
    }

    private fun search(vararg segments: Segment): String {
        val sign = SearchFormGlobalDependencies.get().startSearchUseCase(
            SearchParams(segments.toList(), Passengers(1, 0, 0), TripClass.ECONOMY),
            SearchSource(feature = Feature.SearchForm),
        )
        // Waits at most 10 seconds, polling every 20 ms. The assertion after the loop fails the
        // test if the search has still not finished.
        val deadline = System.currentTimeMillis() + 10000
        while (!engine.observeSearchStatus(sign).blockingFirst().isFinished() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(engine.observeSearchStatus(sign).blockingFirst().isFinished())
        return sign
    }
}
