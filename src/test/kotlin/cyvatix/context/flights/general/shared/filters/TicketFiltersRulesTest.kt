/*
 * Builds ticket, segment and transfer filters directly from hand-made tickets and checks match
 * values, availability, presets, snapshots and restored params. The fixtures are a round trip
 * whose outbound and return differ in carrier and equipment, and a three-flight segment with a
 * sightseeing transfer followed by an overnight one. In these checks a single filter gives 0.5
 * when one of two segments passes, while a group gives 0.0 for that same round trip. Filters are
 * made through creators, factories or constructors, and some take a non-v3 or v3 flag.
 */
package cyvatix.context.flights.general.shared.filters

import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.SegmentAirportFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.SegmentsFilterState
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.filters.FilterTestData.airport
import cyvatix.context.flights.general.shared.filters.FilterTestData.carrier
import cyvatix.context.flights.general.shared.filters.FilterTestData.flight
import cyvatix.context.flights.general.shared.filters.FilterTestData.segment
import cyvatix.context.flights.general.shared.filters.FilterTestData.ticket
import cyvatix.context.flights.general.shared.filters.api.domain.filters.dev.OneProposalByAirlineFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.DateTimeFilterParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.TransfersCountFilterParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportIatasFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AlliancesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.CarriersFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DateRangeFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.EquipmentFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.EquipmentsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.LowcostCarriersFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.TravelRestrictionsReliableFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.OvernightTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.SightseeingTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersCountFilter
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUncertainUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUnreliableUseCase
import cyvatix.library.filters.base.Filter
import cyvatix.shared.places.LocationIata
import cyvatix.shared.places.LocationType
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 31–34: the ticket and segment filters of the head filters. */
class TicketFiltersRulesTest {

    /**
     * Outbound from LED to MOW on SU with the default equipment "320"; the return from MOW to LED
     * is on LH with "737".
     */
    private val suOut = segment(flight("LED", "MOW", "2024-05-01T10:00", "2024-05-01T11:30", carrier = "SU"))
    private val lhBack = segment(flight("MOW", "LED", "2024-05-08T12:00", "2024-05-08T13:30", carrier = "LH", equipment = "737"))
    private val roundTrip = ticket(suOut, lhBack)
    /**
     * LED to IST to MOW to PAR. The IST transfer runs from 10:00 to 22:00, 12 hours, tagged
     * Sightseeing; the MOW transfer runs from 01:00 to 05:00, 4 hours, tagged Overnight.
     */
    private val viaIst = segment(
        flight("LED", "IST", "2024-05-01T07:00", "2024-05-01T10:00"),
        flight("IST", "MOW", "2024-05-01T22:00", "2024-05-02T01:00"),
        flight("MOW", "PAR", "2024-05-02T05:00", "2024-05-02T09:00"),
        transferTags = listOf(listOf(TransferTag.Sightseeing), listOf(TransferTag.Overnight)),
    )

    @Test
    fun `carriers, alliances and equipments`() {
        val carriers = mapOf(CarrierIata("SU") to carrier("SU", "SkyTeam"), CarrierIata("LH") to carrier("LH", "Star"))
        val preset = CarriersFilterGroup.Creator(carriers, isSearchV3Enabled = false).create(mapOf("filter_airlines" to "SU"))
        // The "SU" preset comes out with exactly one child enabled, the second in the group's
        // order.
        assertEquals(listOf(false, true), preset.childFilters.map { it.isEnabled })
        // Only the outbound segment is flown by SU, so the enabled child gives 0.5 for the round
        // trip.
        assertEquals(0.5, preset.childFilters.single { it.isEnabled }.match(roundTrip), 0.0)
        // The group itself gives 0.0 for the same ticket, although its enabled child gave 0.5.
        assertEquals(0.0, preset.match(roundTrip), 0.0)
        assertTrue(preset.isEnabled)
        preset.childFilters.forEach { it.isEnabled = true }
        // With every child enabled, the group reports itself not enabled.
        assertFalse(preset.isEnabled)

        val v2Alliances = AlliancesFilterGroup.Factory.create(carriers)
        assertEquals(Filter.State.NOT_AVAILABLE, v2Alliances.state)
        v2Alliances.childFilters.first { it.allianceName == "Star" }.isEnabled = true
        // With the child named "Star" enabled, the group gives 0.0 for the round trip.
        assertEquals(0.0, v2Alliances.match(roundTrip), 0.0)

        val a320 = EquipmentFilter.Regular("Airbus", setOf(EquipmentCode("320")), isSearchV3Enabled = true).apply { isEnabled = true }
        val b737 = EquipmentFilter.Regular("Boeing", setOf(EquipmentCode("737")), isSearchV3Enabled = true)
        val equipments = EquipmentsFilterGroup(listOf(a320, b737), isSearchV3Enabled = true)
        // Only the outbound segment uses 320, so a320 gives 0.5, and the group, with b737 left
        // off, gives 0.0.
        assertEquals(0.5, a320.match(roundTrip), 0.0)
        assertEquals(0.0, equipments.match(roundTrip), 0.0)
        // Both segments of this ticket use 320, so the group gives 1.0.
        assertEquals(1.0, equipments.match(ticket(suOut, suOut)), 0.0)
    }

    @Test
    fun `airports by route, kind and snapshot, and the searched airport`() {
        val creator = AirportsFilterGroup.Creator(isSearchV3Enabled = false)
        creator.record(listOf(viaIst))
        val group = creator.create()
        // Recording viaIst yields transfer airports IST and MOW, in the order they occur in the
        // segment.
        assertEquals(listOf("IST", "MOW"), group.transfers.map { it.airport.code.code })
        assertEquals(1.0, group.match(listOf(viaIst)), 0.0)

        val led = AirportFilter(airport("LED"), AirportFilter.Type.DEPARTURE, isSearchV3Enabled = true)
        // viaIst departs from LED, so the departure filter gives 1.0.
        assertEquals(1.0, led.match(listOf(viaIst)), 0.0)
        // Built from server boundaries, with LED and MOW selected as departure airports; the last
        // map resolves each code to its airport.
        val v3 = AirportsFilterGroup.Creator(isSearchV3Enabled = true).create(
            SegmentAirportFilterBoundaries(arrival = mapOf(LocationIata("PAR") to FilterTestData.price), departure = mapOf(LocationIata("LED") to FilterTestData.price, LocationIata("MOW") to FilterTestData.price)),
            emptyMap(),
            SegmentsFilterState.EMPTY.copy(airportsDeparture = setOf(LocationIata("LED"), LocationIata("MOW"))),
            null,
            mapOf(LocationIata("LED") to airport("LED"), LocationIata("MOW") to airport("MOW"), LocationIata("PAR") to airport("PAR")),
        )
        val snapshot = v3.takeSnapshot()["AirportsFilterGroup"] as Map<*, *>
        // The snapshot nests by tag. Under arrivals, PAR is stored as false because the state
        // selected departures only.
        assertEquals(mapOf("AirportFilter_PAR" to false), snapshot["AirportsFilterGroup_ARRIVALS"])
        assertEquals(1.0, v3.match(listOf(segment(flight("LED", "PAR", "2024-05-01T10:00", "2024-05-01T14:00")))), 0.0)

        // A segment from city MOW to airport SVO; the date plays no part in these checks.
        val toSvo = AirportIatasFilter(listOf(Segment("MOW", "SVO", LocalDate.MIN, LocationType.CITY, LocationType.AIRPORT)), true)
        assertEquals(1.0, toSvo.match(ticket(segment(flight("VKO", "SVO", "2024-05-01T10:00", "2024-05-01T11:00")))), 0.0)
        // Both tickets depart from VKO, so only the arrival airport decides between 1.0 and 0.0.
        assertEquals(0.0, toSvo.match(ticket(segment(flight("VKO", "DME", "2024-05-01T10:00", "2024-05-01T11:00")))), 0.0)
    }

    @Test
    fun `departure time range and stops count, from records, presets and server state`() {
        // Builds a LocalDateTime at the given time on the day of the fixture flights.
        val at = { time: String -> LocalDateTime.parse("2024-05-01T$time") }
        val departure = DateRangeFilter(DateTimeFilterParams(at("10:00"), at("18:00")), "DepartureFilter", isDeparture = true)
        // A 12:00 departure lies inside 10:00–18:00 and gets 1.0; the 09:00 one below falls
        // outside and gets 0.0.
        assertEquals(1.0, departure.match(listOf(segment(flight("LED", "MOW", "2024-05-01T12:00", "2024-05-01T13:00")))), 0.0)
        assertEquals(0.0, departure.match(listOf(segment(flight("LED", "MOW", "2024-05-01T09:00", "2024-05-01T10:00")))), 0.0)
        departure.restoreStateFromSnapshot(DateTimeFilterParams(at("08:00"), at("20:00")))
        // After restoring a wider 08:00–20:00 snapshot, params still read 10:00–18:00.
        assertEquals(DateTimeFilterParams(at("10:00"), at("18:00")), departure.params)

        // Records suOut with no stops and viaIst with two.
        val creator = TransfersCountFilter.Creator().apply { record(listOf(suOut, viaIst)) }
        assertEquals(TransfersCountFilterParams(0, 1), creator.create(mapOf("filter_stops" to "0,1")).params)
        // "7" lies outside the recorded 0 to 2 stops, and the params come out as the whole
        // recorded range, 0..2.
        assertEquals(TransfersCountFilterParams(0, 2), creator.create(mapOf("filter_stops" to "7")).params)
        val oneStop = creator.create(mapOf("filter_stops" to "1"))
        // For suOut with no stops and viaIst with two stops, the one-stop filter gives 0.5.
        assertEquals(0.5, oneStop.match(listOf(suOut, viaIst)), 0.0)
        val v3 = TransfersCountFilter.Creator().create(mapOf(0 to FilterTestData.price, 1 to FilterTestData.price, 2 to FilterTestData.price), listOf(1))
        // With boundaries 0 to 2 and server state [1], the params narrow to 1..1.
        assertEquals(TransfersCountFilterParams(1, 1), v3.params)
        assertEquals(Filter.State.NOT_AVAILABLE, TransfersCountFilter.Creator().createEmpty().state)
    }

    @Test
    fun `overnight, sightseeing, lowcost, travel restrictions and one ticket per airline`() {
        val overnight = OvernightTransferFilter.Creator(OvernightTransferHintDetector()).apply { record(listOf(viaIst)) }.create()
        assertEquals(Filter.State.AVAILABLE, overnight.state)
        // viaIst carries the Overnight tag and suOut does not, giving 0.5.
        assertEquals(0.5, overnight.match(listOf(viaIst, suOut)), 0.0)
        assertEquals(1.0, SightseeingTransferFilter(SightseeingTransferHintDetector(), isAvailable = true).match(ticket(viaIst)), 0.0)
        assertEquals(0.0, LowcostCarriersFilter.createForV3(hasLowcosts = true, state = true).match(roundTrip), 0.0)

        // roundTrip has no tags and gets 1.0, while a ticket tagged UncertainLayover gets 0.0.
        val reliable = TravelRestrictionsReliableFilter.create(true, true, DetectIfTicketUncertainUseCase(), DetectIfTicketUnreliableUseCase())
        assertEquals(1.0, reliable.match(roundTrip), 0.0)
        assertEquals(0.0, reliable.match(ticket(suOut, tags = listOf(TicketTag.Restrictions.UncertainLayover))), 0.0)

        val oneByAirline = OneProposalByAirlineFilter()
        // map calls match in list order. A fresh filter gives 1.0 to the single SU ticket, 0.0 to
        // the two-segment SU ticket and 1.0 to the LH ticket.
        assertEquals(listOf(1.0, 0.0, 1.0), listOf(ticket(suOut), ticket(suOut, suOut), ticket(lhBack)).map(oneByAirline::match))
    }
}
