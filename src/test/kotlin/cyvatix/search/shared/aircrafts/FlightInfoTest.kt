/*
 * Checks how flight info is assembled from the aircraft server for one fixed flight, VKO to LED,
 * run by SU and sold by S7. It covers a full load against AircraftsStubServer, a load where every
 * request fails, and the helper rules inside the interactor. Those rules are request signatures,
 * request dates, aircraft width taken from the seat layout, and cutting the aircraft history down
 * to its top entries.
 */
package cyvatix.search.shared.aircrafts

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.flights.search.flightinfo.domain.FlightDtoMapper
import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams
import cyvatix.flights.search.flightinfo.domain.FlightInfoInteractor
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftInfo
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftWidthType
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.search.shared.aircrafts.model.Amenities
import cyvatix.search.shared.aircrafts.model.FlightInfo
import cyvatix.search.shared.aircrafts.model.SeatsLayout
import cyvatix.search.shared.aircrafts.model.response.PlaneStatsResponse
import com.google.gson.Gson
import com.ixdelia.utils.resources.StringProvider
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.AircraftsStubServer

@RunWith(RobolectricTestRunner::class)
class FlightInfoTest {

    companion object {
        /**
         * Static for JUnit 4; the server is started once before the tests of this class.
         */
        @BeforeClass @JvmStatic
        fun startServer() = AircraftsStubServer.start()
    }

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * The duration is 90 minutes and 59 seconds, which the request date check uses to show that
     * seconds are dropped.
     */
    private val params = FlightInfoInitialParams(
        origin = "VKO", destination = "LED",
        departureDateTime = LocalDateTime.of(2024, 5, 1, 10, 15), arrivalDateTime = LocalDateTime.of(2024, 5, 1, 11, 45),
        flightDuration = Duration.ofMinutes(90).plusSeconds(59), flightNumber = "1234",
        operatingCarrier = Carrier("SU", "Aeroflot"), marketingCarrier = Carrier("S7", "S7 Airlines"),
        equipment = Equipment(EquipmentCode("320"), "A320"),
        searchParams = SearchParams(listOf(Segment("MOW", "LED", LocalDate.of(2024, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY),
    )

    @Test
    fun `the app loads a flight's info from the aircraft server`() {
        val model = app.flightInfoInteractor().loadFlightInfo(params).blockingGet()
        // The number takes the operating carrier's code, SU, not the marketing S7, joined to the
        // number by a hyphen.
        assertEquals("SU-1234", model.flightNumber)
        assertEquals(AircraftWidthType.NARROW, model.aircraftWidthType)
        // Entries 1 and 2 are blanked, so only the first and last of the four are checked by name;
        // the list must still have four entries.
        assertEquals(listOf("Airbus A320", "", "", "Other"), model.aircraftsInfo!!.mapIndexed { i, it -> if (i in 1..2) "" else it.aircraft })
        assertEquals(Carrier("SU", "Aeroflot"), model.operatingCarrier)
        // The safe calls make a missing flight info or missing amenities fail the check as null,
        // not as an exception.
        assertEquals(true, model.flightInfo?.amenities?.power?.exists)
    }

    @Test
    fun `when every request fails the model is empty`() {
        // Nothing answers at port 1 on the loopback address, so every request made through this
        // service fails.
        val down = AircraftsService("http://127.0.0.1:1/")
        // The interactor is built by hand with the failing service and the app's other
        // dependencies.
        val model = FlightInfoInteractor(app, app.appPreferences, down, app.aircraftsRepository, StringProvider(app)).loadFlightInfo(params).blockingGet()
        assertNull(model.flightRating)
        assertNull(model.flightInfo)
        assertEquals(AircraftWidthType.UNKNOWN, model.aircraftWidthType)
        // On failure the aircraft list is empty, not null.
        assertEquals(emptyList<AircraftInfo>(), model.aircraftsInfo)
    }

    @Test
    fun `signatures, request dates and the rules of width and history`() {
        val interactor = app.flightInfoInteractor()
        // The signature is the lowercase hex MD5 of a token, a colon and the flight code; the flag
        // decides whether the code has a hyphen, so true gives "SU-1234" and false gives "SU1234".
        assertEquals(md5("complex_master_api_token_here:SU-1234"), interactor.getSignature("SU", "1234", true))
        assertEquals(md5("complex_master_api_token_here:SU1234"), interactor.getSignature("SU", "1234", false))
        // Turning the mapped request into JSON shows the wire names: departure is the origin VKO,
        // arrival is LED, and the duration of 90 min 59 s is sent as "90".
        val dto = Gson().toJsonTree(FlightDtoMapper.map(params)).asJsonObject
        assertEquals(listOf("2024-05-01", "10:15:00", "LED", "VKO", "1234", "90"),
            listOf("departure_date", "departure_time", "arrival", "departure", "number", "duration").map { dto[it].asString })

        // Builds flight info whose only content is a seat layout, so the width depends on the
        // layout alone.
        fun width(layout: String?) = interactor.getAircraftWidthType(FlightInfo(Amenities(null, null, null, null, SeatsLayout(layout)), null))
        assertEquals(AircraftWidthType.WIDE, width("2-4-2"))
        assertEquals(AircraftWidthType.UNKNOWN, width(null))
        // A null layout and a null flight info both give UNKNOWN.
        assertEquals(AircraftWidthType.UNKNOWN, interactor.getAircraftWidthType(null))

        // The counts add up to 100, which keeps the traced numbers easy to follow.
        val stats = PlaneStatsResponse(mapOf("A" to 40, "B" to 20, "C" to 15, "D" to 10, "E" to 10, "F" to 5))
        val cut = interactor.cutExcessInfo(interactor.getAircraftsInfo(stats))
        // The top three, A, B and C, stay; D, E and F are merged into "Other" as 10 + 10 + 5 = 25.
        assertEquals(listOf("A" to 40f, "B" to 20f, "C" to 15f, "Other" to 25f), cut.map { it.aircraft to it.frequency })
        val four = cut.take(4)
        // A list that is already four long comes back as the same instance, not as a copy.
        assertSame(four, interactor.cutExcessInfo(four))
    }

    /**
     * Each digest byte is formatted as two lowercase hex digits, and a negative byte prints
     * unsigned, so -1 gives "ff".
     */
    private fun md5(text: String) = java.security.MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
