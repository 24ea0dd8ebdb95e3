/*
 * Implements LocationProvider on Google Play services through RxLocation, offering the last known
 * location, continuous updates and a readiness check. ensureEnabled first checks that Play
 * services is available, then checks the location settings against the shared request. It fails
 * with a typed exception at the first step that fails. The RxLocation client and the request are
 * created lazily on first use and then reused, so updates and settings checks run against the same
 * request.
 */
package com.calbelor.core.location.provider

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.calbelor.core.location.InvalidLocationSettingsException
import com.calbelor.core.location.LocationProvider
import com.calbelor.core.location.LocationProviderNotAvailableException
import com.patloew.rxlocation.RxLocation
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class GooglePlayServicesLocationProvider(
    private val context: Context
) : LocationProvider {

    val rxLocation: RxLocation by lazy { RxLocation(context) }
    val locationRequest: LocationRequest by lazy { LocationRequest.create() }

    override fun lastLocation(): Maybe<Location> = rxLocation.location().lastLocation()

    @SuppressLint("MissingPermission")
    override fun locationUpdates(): Observable<Location> = rxLocation.location().updates(locationRequest)

    override fun ensureEnabled(askToResolveSettings: Boolean): Completable {
        // concatArray subscribes in order, so the settings check starts only after the
        // availability check completes.
        return Completable.concatArray(
            ensureGooglePlayServicesAreAvailable(),
            ensureLocationSettingsAreEnabled(askToResolveSettings)
        )
    }

    fun ensureGooglePlayServicesAreAvailable(): Completable {
        return Completable.fromCallable {
            if (!isGooglePlayServicesAvailable()) {
                throw LocationProviderNotAvailableException("Google play services not available")
            }
        }
    }

    fun ensureLocationSettingsAreEnabled(askToResolveSettings: Boolean): Completable {
        // With resolution enabled, the library may handle a resolvable settings failure and report
        // the outcome as a Boolean. Otherwise only the success flag of the check's status is used.
        val singleResult = if (askToResolveSettings) {
            rxLocation.settings().checkAndHandleResolution(locationRequest)
        } else {
            rxLocation.settings().check(locationRequest)
                .flatMap { Single.just(it.status.isSuccess) }
        }

        // A false result from either branch becomes InvalidLocationSettingsException.
        return singleResult.flatMapCompletable {
            if (it) Completable.complete() else Completable.error(InvalidLocationSettingsException())
        }
    }

    fun isGooglePlayServicesAvailable(): Boolean {
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        return status == ConnectionResult.SUCCESS
    }
}
