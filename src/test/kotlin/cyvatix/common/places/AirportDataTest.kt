/*
 * Checks that Gson parses AirportData so a name lookup by grammatical case falls back to the plain
 * name for a missing case or cleared cases, and that coordinates stay null when absent.
 */
package cyvatix.common.places

import com.google.gson.Gson
import cyvatix.common.places.service.autocomplete.entity.AirportData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AirportDataTest {

    @Test
    fun `airport name by grammatical case falls back to the name, missing coordinates are zero`() {
        val airport = Gson().fromJson(
            """{"name":"Moscow","cases":{"ro":"from Moscow"},"coordinates":{"lat":55.9},"city_code":"MOW"}""",
            AirportData::class.java
        )
        assertEquals("from Moscow", airport.getAirportNameInSpecificCase("ro"))
        assertEquals("Moscow", airport.getAirportNameInSpecificCase("da"))
        assertEquals("MOW", airport.cityCode)
        assertEquals(55.9, airport.coordinates.latitude, 0.0)
        // A coordinates object without "lon" still parses, with longitude left at 0.0.
        assertEquals(0.0, airport.coordinates.longitude, 0.0)

        airport.setCases(null)
        assertEquals("Moscow", airport.getAirportNameInSpecificCase("ro"))
        assertNull(Gson().fromJson("{}", AirportData::class.java).coordinates)
    }
}
