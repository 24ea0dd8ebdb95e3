package com.calbelor.core.location

import android.location.Location
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/** The device's location. */
interface LocationProvider {
    fun lastLocation(): Maybe<Location>
    fun locationUpdates(): Observable<Location>
    /** Completes when locations can be had; [askToResolveSettings] lets the user turn them on. */
    fun ensureEnabled(askToResolveSettings: Boolean): Completable
}

class LocationProviderNotAvailableException(message: String) : Exception(message)

class InvalidLocationSettingsException : Exception("Location settings are off")
