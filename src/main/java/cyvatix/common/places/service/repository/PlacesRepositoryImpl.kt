/*
 * Answers place look-ups from PlacesService, both as Rx streams and as blocking calls, and keeps
 * each fetched place in a map keyed by the code that was asked for. Every look-up except
 * getTopCitiesForCountry goes through place, which returns the kept item or else asks the service.
 * The blocking calls wait with blockingGet and turn a failure into a fallback built from the code
 * itself.
 */
package cyvatix.common.places.service.repository

import cyvatix.common.places.service.PlacesService
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.common.places.service.params.PlaceParams
import cyvatix.shared.places.CountryCode
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * Places from the places server, each kept once it is known.
 */
class PlacesRepositoryImpl(private val service: PlacesService) : PlacesRepository, BlockingPlacesRepository {

    /**
     * A concurrent map, so callers on different threads can read and fill it at once; failed
     * look-ups are never stored, so they are tried again.
     */
    private val known = ConcurrentHashMap<String, PlaceAutocompleteItem>()

    /** An unknown code, or an airport when airports are not asked for, gives nothing. */
    override fun getPlace(params: PlaceParams): Maybe<PlaceAutocompleteItem> =
        place(params.id)
            .filter { params.withAirports || it.type != PlaceAutocompleteItem.TYPE_AIRPORT }
            .onErrorComplete()

    override fun getPlaceByCityIataInSearchable(cityIata: String): Single<PlaceAutocompleteItem> = place(cityIata)

    /**
     * Two look-ups: the place, then the place its cityCode names. For example, an airport whose
     * cityCode is ABC gives the name of place ABC.
     */
    override fun getCityNameForIata(iata: String): Single<String> =
        place(iata).flatMap { place(it.cityCode) }.map { it.name }

    override fun getTopCitiesForCountry(countryCode: String): Single<List<PlaceAutocompleteItem>> =
        service.topCities(countryCode)

    override fun getCountryForIata(countryCode: CountryCode): Single<PlaceAutocompleteItem> = place(countryCode.code)

    /**
     * Any failure, a network error included, gives back the code that was passed in.
     */
    override fun getCityCodeForIataSync(iata: String): String =
        place(iata).map { it.cityCode }.onErrorReturnItem(iata).blockingGet()

    override fun getAirportForIataSync(iata: String): PlaceAutocompleteItem =
        place(iata).onErrorReturnItem(PlaceAutocompleteItem(iata)).blockingGet()

    override fun getCityNameForIataSync(iata: String): String =
        getCityNameForIata(iata).onErrorReturnItem(iata).blockingGet()

    /**
     * Unlike getCityNameForIataSync, the fallback here is an item whose code and name are both the
     * code asked for.
     */
    override fun getCityForIataSync(iata: String): PlaceAutocompleteItem =
        place(iata).flatMap { place(it.cityCode) }
            // The server names a city by its name only: that is its city's name too.
            .map { city -> PlaceAutocompleteItem(city.code, city.name, city.code, city.countryCode.orEmpty()) }
            .onErrorReturnItem(PlaceAutocompleteItem(iata, iata))
            .blockingGet()

    /**
     * On a miss the service call runs only when the Single is subscribed, and the item is stored
     * only once it arrives.
     */
    private fun place(iata: String): Single<PlaceAutocompleteItem> =
        known[iata]?.let { Single.just(it) } ?: service.place(iata).doOnSuccess { known[iata] = it }
}
