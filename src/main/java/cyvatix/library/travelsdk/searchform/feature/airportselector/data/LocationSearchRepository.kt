/*
 * Looks up places near the device's last known position through the places service and emits them
 * as closest-place rows.
 */
package cyvatix.library.travelsdk.searchform.feature.airportselector.data

import android.annotation.SuppressLint
import android.location.LocationManager
import cyvatix.common.places.service.PlacesService
import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem
import io.reactivex.Observable

/**
 * Airports near the device's last known position; none when the position is unknown or may not
 * be read.
 */
class LocationSearchRepository(
    private val locationManager: LocationManager,
    private val placesService: PlacesService,
) {
    /**
     * `defer` reads the position on each subscription rather than when the observable is built.
     * Providers are tried in the order enabled ones are listed, and the first non-null fix wins.
     */
    @SuppressLint("MissingPermission")
    fun observeNearestPlaces(): Observable<List<AutocompleteItem>> = Observable.defer {
        val location = try {
            locationManager.getProviders(true).firstNotNullOfOrNull { locationManager.getLastKnownLocation(it) }
        } catch (e: SecurityException) {
            null
        }
        if (location == null) {
            Observable.just(emptyList())
        } else {
            placesService.nearest(location.latitude, location.longitude)
                .map { places -> places.map { AutocompleteItem.ClosestPlaceItem(it) } }
                .toObservable()
        }
    }
}
