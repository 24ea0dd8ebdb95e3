/*
 * Checks the bridge between the flight engine's models and the legacy subscription models. One
 * test runs a subscription refresh against SearchStubServer and PriceAlertStubServer through the
 * app's legacyAppComponent, then reads the stored gates and direction back from its database. The
 * rest call the legacy mappers directly on EngineFixtures data, composing the proposal mappers by
 * hand. A single LegacyBaggageInfoMapper is shared by the proposal-level and segment-level baggage
 * mappers.
 */
package cyvatix.context.subscriptions.legacy

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.Baggage.Included.Dimensions
import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyAirportMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyBaggageInfoMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyGateMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalBaggageInfoMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalsMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalSegmentBaggageInfoMapper
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import cyvatix.context.flights.general.shared.engine.EngineFixtures
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.LocalizedName
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateEvent
import servers.PriceAlertStubServer
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class LegacyMigrationTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `a subscription's refresh keeps the search's gates, carriers and offers in the legacy form`() {
        SearchStubServer.start(app.buildInfo)
        PriceAlertStubServer.start(app.buildInfo)
        val component = app.legacyAppComponent
        val params = SearchParams.Builder()
            .segments(listOf(Segment("MOW", 1, "LED", 1, LocalDate.now().plusDays(9).toString())))
            .passengers(Passengers(1, 0, 0)).tripClass("Y").currency("usd").source("results").build()
        runBlocking { component.directionSubscriptionsRepository.addDirection(params) }
        // Subscribing with test() before startSearch means the TestObserver records every event
        // the search emits.
        val events = component.subscriptionsUpdateRepository.updateEventsObservable.test()

        component.subscriptionsUpdateRepository.startSearch(params)
        // Polls at most 200 times with 50 ms sleeps, about ten seconds in all. Each round idles
        // the main looper so posted work runs, and the loop stops at the first success or error
        // event.
        for (i in 0 until 200) {
            if (events.values().any { it is SubscriptionsUpdateEvent.UpdateSuccess || it is SubscriptionsUpdateEvent.UpdateError }) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        // The last event must be UpdateSuccess; the full event list serves as the failure message.
        assertTrue(events.values().toString(), events.values().last() is SubscriptionsUpdateEvent.UpdateSuccess)
        // Gates are stored keyed by gate id with label and payment methods kept, and the saved
        // direction, found by the params hash, has a positive minimum price.
        val gates = component.dbManager.subscriptionsGatesModel.getAllMap()
        assertEquals("Gate One", gates.getValue("1").label)
        assertEquals(listOf("card", "paypal"), gates.getValue("2").paymentMethods)
        assertTrue(component.subscriptionsDBHandler.getDirectionBySearchParamsHash(params.hashString)!!.minPrice > 0)
    }

    @Test
    fun `baggage goes through its legacy string form`() {
        val mapper = LegacyBaggageInfoMapper()
        // Traced: one bag of 23.0 kg with 55, 40 and 20 unit dimensions becomes maxBags 1,
        // maxBagsKg 23 and dimensions 55, 40, 20. The Unknown handbag maps to UNKNOWN, and
        // isRelative carries over as relative.
        val units = mapper(Baggage.Included(1, 23.0, Dimensions.Units(55.0, 40.0, 20.0), isRelative = true), Baggage.Unknown)
        assertEquals(BaggageInfo.Type.BAGGAGE_INCLUDED, units.bagsType)
        assertEquals(listOf(1, 23, 55, 40, 20), listOf(units.maxBags, units.maxBagsKg) + units.bagsDimensions)
        assertEquals(BaggageInfo.Type.UNKNOWN, units.handbagsType)
        assertTrue(units.relative)

        // Total dimensions of 158 give a one-value list, and a null weight becomes 0 kg.
        // NotIncluded maps to NO_BAGGAGE, and with isRelative not passed, relative is false.
        val total = mapper(Baggage.Included(2, null, Dimensions.Total(158.0)), Baggage.NotIncluded)
        assertEquals(listOf(2, 0, 158), listOf(total.maxBags, total.maxBagsKg) + total.bagsDimensions)
        assertEquals(BaggageInfo.Type.NO_BAGGAGE, total.handbagsType)
        assertFalse(total.relative)
    }

    @Test
    fun `legacy params lowercase the currency and need a source`() {
        val builder = { SearchParams.Builder().segments(listOf(Segment("MOW", 1, "LED", 1, "2030-05-01"))).passengers(Passengers(1, 0, 0)).tripClass("Y").currency("USD") }
        // build lower-cases "USD" to "usd"; leaving out source makes it throw
        // IllegalArgumentException with the message checked below.
        assertEquals("usd", builder().source("results").build().currency)
        val error = assertThrows(IllegalArgumentException::class.java) { builder().build() }
        assertEquals("source must be set", error.message)
    }

    @Test
    fun `offers are grouped by gate in order of first appearance, a repeated offer id keeping the last`() {
        val baggage = LegacyBaggageInfoMapper()
        val mapper = LegacyProposalsMapper(LegacyProposalMapper(LegacyProposalBaggageInfoMapper(baggage, LegacyProposalSegmentBaggageInfoMapper(baggage))))
        val segment = TicketSegment(listOf(EngineFixtures.flight("X-Y@2030-01-01T00:00/01:00")), emptyList(), emptyList())

        // Traced: gate 2 id 27 at 300, gate 1 id 15 at 100, gate 2 id 27 at 200. Gates keep the
        // order they first appear in, 2 then 1. The repeated id 27 under gate 2 ends with the
        // later price 200, and prices come out as Long.
        val offers = mapper(
            listOf(EngineFixtures.proposal(300.0, gate = "2", id = "27"), EngineFixtures.proposal(100.0, gate = "1", id = "15"), EngineFixtures.proposal(200.0, gate = "2", id = "27")),
            listOf(segment),
        )

        assertEquals(listOf("2", "1"), offers.keys.toList())
        assertEquals(mapOf("27" to 200L), offers.getValue("2").mapValues { it.value.price })
        assertEquals(mapOf("15" to 100L), offers.getValue("1").mapValues { it.value.price })
    }

    /**
     * The expected attribute makes an IllegalStateException from the baggage mapping, for a
     * segment without flights, the passing outcome.
     */
    @Test(expected = IllegalStateException::class)
    fun `a segment with no flights has no baggage`() {
        val baggage = LegacyBaggageInfoMapper()
        val mapper = LegacyProposalBaggageInfoMapper(baggage, LegacyProposalSegmentBaggageInfoMapper(baggage))
        mapper(EngineFixtures.proposal(100.0), listOf(TicketSegment(emptyList(), emptyList(), emptyList())))
    }

    @Test
    fun `gates and airports keep only what the model says`() {
        // Builds a gate with id 7, a null name, one card payment method and assisted = true,
        // varying only the airline codes.
        val gate = { codes: List<CarrierIata>? ->
            LegacyGateMapper()(Gate(GateId("7"), LocalizedName(null), listOf(PaymentMethod("card")), airlineCodes = codes, assisted = true))
        }
        // An empty code list gives airline false and a non-empty one true, with the codes copied
        // as plain strings. A null name gives an empty label, and assisted becomes isAssisted.
        assertFalse(gate(emptyList()).airline)
        assertTrue(gate(listOf(CarrierIata("SU"))).airline)
        assertEquals(listOf("SU"), gate(listOf(CarrierIata("SU"))).airlineIatas)
        assertEquals("", gate(null).label)
        assertTrue(gate(null).isAssisted)

        // The airport's name has values only in its second and fourth positions. The legacy name
        // comes out empty, those two values land in cases under "ro" and "da", and the code
        // becomes cityCode.
        val airport = EngineFixtures.airport("LED").copy(name = ContextString(null, "Pulkova", null, "Pulkovo-2", null))
        val legacy = LegacyAirportMapper()(airport)
        assertEquals("", legacy.name)
        assertEquals(mapOf("ro" to "Pulkova", "da" to "Pulkovo-2"), legacy.cases)
        assertEquals("LED", legacy.cityCode)
    }
}
