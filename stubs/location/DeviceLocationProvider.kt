// Stand-in for the device's location where Play services can't run (Robolectric): the device is
// where AppBuildInfo's deviceLocation ("latitude,longitude") puts it, and location is always on.
package location

import android.location.Location
import com.calbelor.core.location.LocationProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

class DeviceLocationProvider(private val deviceLocation: String) : LocationProvider {

    private fun location() = Location("stand-in").apply {
        latitude = deviceLocation.substringBefore(',').trim().toDouble()
        longitude = deviceLocation.substringAfter(',').trim().toDouble()
    }

    override fun lastLocation(): Maybe<Location> = Maybe.fromCallable(::location)

    override fun locationUpdates(): Observable<Location> = Observable.fromCallable(::location)

    override fun ensureEnabled(askToResolveSettings: Boolean): Completable = Completable.complete()
}
