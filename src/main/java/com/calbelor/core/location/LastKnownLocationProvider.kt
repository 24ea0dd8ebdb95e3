package com.calbelor.core.location

import android.location.Location

/** The device's last known location, if any, without waiting for a new one. */
interface LastKnownLocationProvider {
    fun lastKnownLocation(): Location?
}
