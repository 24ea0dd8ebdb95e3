package com.calbelor.core.location

import com.calbelor.api.model.City

/** The cities near the device, or null while they are not known. */
interface NearestLocationsProvider {
    fun getNearestLocations(): List<City>?
}
