/*
 * Checks that, in the Robolectric environment without Play services, the Play services provider
 * fails with LocationProviderNotAvailableException. It also checks that the app falls back to the
 * device location provider for hotels.
 */
package com.calbelor.core

import com.calbelor.core.location.LocationProviderNotAvailableException
import com.calbelor.core.location.provider.GooglePlayServicesLocationProvider
import com.quaberen.travel.sdk.TravelApp
import location.DeviceLocationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocationProviderTest {

    @Test
    fun `without Play services the location is not available, and the app takes the device stand-in`() {
        val app = RuntimeEnvironment.getApplication() as TravelApp
        // askToResolveSettings is false, so no settings resolution is attempted; the test observer
        // only checks the error type.
        GooglePlayServicesLocationProvider(app).ensureEnabled(askToResolveSettings = false).test()
            .assertError(LocationProviderNotAvailableException::class.java)
        assertTrue(app.hotelsLocationProvider is DeviceLocationProvider)
    }
}
