/*
 * Checks the params the app attaches to requests: getParams returns the given source together with
 * the app's identity, region values and a user token. geoip_country is read from the
 * "app_preferences" shared preferences. The test writes "de" there with commit, which writes
 * synchronously, before reading. With no SIM country the key is present with a null value rather
 * than missing.
 */
package ru.cyvatix.search

import com.quaberen.travel.sdk.TravelApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClientDeviceInfoParamsTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `requests tell the app, the user's tokens and the device's regions`() {
        app.getSharedPreferences("app_preferences", 0).edit().putString("geoip_country", "de").commit()
        val params = app.legacyAppComponent.clientDeviceInfoParams.getParams("search_form")

        assertEquals(
            mapOf(
                "source" to "search_form", "marker" to "travel-sdk-marker", "app_type" to "sdk", "host" to "travel.example",
                "geoip_country" to "de", "sim_country" to null, "system_region" to "us",
            ),
            params.filterKeys { it in setOf("source", "marker", "app_type", "host", "geoip_country", "sim_country", "system_region") },
        )
        // Only the token's presence is checked, since its value is not fixed.
        assertTrue(params["user_identification_token"].orEmpty().isNotBlank())
    }
}
