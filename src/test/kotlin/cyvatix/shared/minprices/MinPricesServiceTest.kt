/*
 * Calls the app's min-prices service for one-way and round-trip price charts and blocks on each
 * Single. It then checks how the gateway answers are mapped into calendar items. The gateway
 * server is started once for the class, before any test makes a call.
 */
package cyvatix.shared.minprices

import com.quaberen.travel.sdk.TravelApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pricesgateway.PricesGatewayServer

/** TravelApp's min-prices client against the prices gateway stand-in on the loopback. */
@RunWith(RobolectricTestRunner::class)
class MinPricesServiceTest {

    /**
     * The service comes from the Robolectric application, so it uses the app's own wiring.
     */
    private val service = (RuntimeEnvironment.getApplication() as TravelApp).minPricesService

    @Test
    fun `one-way prices come back as calendar items, a missing distance as 0`() {
        // A limit of 2 over a three-day window keeps only the first two days.
        val items = service.getOneWayPriceChartPrices(
            "MOW", "LED", onlyDirect = true, onlyWithBaggage = false, tripClass = "Y",
            departMonths = null, departDateMin = "2024-06-01", departDateMax = "2024-06-03",
            market = "ru", currency = "rub", limit = 2
        ).blockingGet()

        assertEquals(listOf("2024-06-01", "2024-06-02"), items.map { it.departDate })
        val item = items.first()
        // The answer carries no distance, and the mapping turns that into 0 instead of null.
        assertEquals(0, item.distance)
        assertEquals(0, item.numberOfChanges)
        assertEquals("MOW", item.originAirportData)
        // One-way items have no return date.
        assertNull(item.returnDate)
        assertTrue(item.hasCodeShare && item.upToDate && item.value > 0)
    }

    @Test
    fun `round trips carry the stay, and an answer without data fails`() {
        val items = service.getRoundTripPriceChartPrices(
            "MOW", "LED", onlyDirect = false, onlyWithBaggage = true, tripClass = "C",
            maxTripDuration = null, minTripDuration = 3, departMonths = listOf("2024-02"),
            departDateMin = null, departDateMax = null, returnDateMin = null, returnDateMax = "2024-03-01",
            market = "ru", currency = "rub", limit = 100
        ).blockingGet()
        // A limit of 100 does not cut this answer, which holds 27 items.
        assertEquals(27, items.size)
        // Round-trip items carry a return date, unlike one-way items.
        assertEquals("2024-02-04", items.first().returnDate)

        // An answer without data trips a null check in the mapping. That check throws
        // IllegalStateException with Kotlin's standard message, which the assertion below matches.
        val error = assertThrows(IllegalStateException::class.java) {
            service.getOneWayPriceChartPrices(
                "MOW", "MOW", false, false, "Y", null, "2024-06-01", "2024-06-01", "ru", "rub", 1
            ).blockingGet()
        }
        assertTrue(error.message.orEmpty().contains("Required value was null"))
    }

    /**
     * Runs once before any test in the class, so every call finds the server up.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = PricesGatewayServer.start()
    }
}
