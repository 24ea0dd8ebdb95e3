/*
 * Serves aircraft lookups by IATA code from a map built lazily from AircraftStorage, and refreshes
 * that storage in the background from AircraftsService. updateCache writes new items to storage
 * but never rebuilds the map, so get sees them only if aircrafts had not been read before.
 */
package cyvatix.search.shared.aircrafts

import cyvatix.search.shared.aircrafts.model.response.AircraftTypesResponse
import cyvatix.search.shared.aircrafts.source.AircraftStorage
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.io.InvalidObjectException
import timber.log.Timber

class AircraftsRepositoryImpl(
    private val aircraftsService: AircraftsService,
    private val storage: AircraftStorage
) : AircraftsRepository {

    /**
     * The default lazy mode is synchronized, so concurrent first reads build the map once.
     */
    val aircrafts: Map<String, Aircraft> by lazy(::getCachedAircrafts)

    private var disposable: Disposable = Disposables.empty()

    override fun get(iata: String): Aircraft? {
        return aircrafts[iata]
    }

    override fun updateCache() {
        // Cancels a refresh still in flight, so only the latest request can write to storage.
        if (!disposable.isDisposed) disposable.dispose()

        disposable = aircraftsService.aircraftTypes()
            .map(::toAircraftList)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { storage.set(it) },
                { Timber.w(it) }
            )
    }

    /**
     * Items with a null iata are keyed by the empty string, and on duplicate keys the later item
     * replaces the earlier.
     */
    fun getCachedAircrafts(): Map<String, Aircraft> =
        storage.get().associateByTo(mutableMapOf()) { it.iata.orEmpty() }

    @Throws(InvalidObjectException::class)
    fun toAircraftList(
        response: AircraftTypesResponse
    ): List<Aircraft> {

        // Throwing errors the stream, so the error handler logs it and storage keeps its previous
        // contents.
        if (response.items.isEmpty()) throw InvalidObjectException(
            "Field 'AircraftsResponse.items' is empty"
        )

        return response.items
    }
}
