package cyvatix.common.places.service

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import io.reactivex.Single
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The places server's client: cities and airports by name, by code, by country and by position.
 * [baseUrl] comes from the build's settings.
 */
class PlacesService(
    private val baseUrl: String,
    private val client: OkHttpClient = OkHttpClient(),
    private val gson: Gson = Gson(),
) {
    private val listType = object : TypeToken<List<PlaceAutocompleteItem>>() {}.type

    /** Places whose name or code starts with [term], of the given types ("city", "airport"). */
    fun search(term: String, types: Array<String>): Single<List<PlaceAutocompleteItem>> =
        list("places", "term" to term, "types" to types.joinToString(","))

    /** The place with the code [iata]; an unknown code fails. */
    fun place(iata: String): Single<PlaceAutocompleteItem> =
        get("places/$iata") { gson.fromJson(it, PlaceAutocompleteItem::class.java) }

    fun topCities(countryCode: String): Single<List<PlaceAutocompleteItem>> = list("countries/$countryCode/cities")

    /** Airports near the place that [term] names. */
    fun closest(term: String): Single<List<PlaceAutocompleteItem>> = list("places/closest", "term" to term)

    fun nearest(latitude: Double, longitude: Double): Single<List<PlaceAutocompleteItem>> =
        list("places/nearest", "lat" to latitude.toString(), "lon" to longitude.toString())

    private fun list(path: String, vararg query: Pair<String, String>): Single<List<PlaceAutocompleteItem>> =
        get(path, *query) { gson.fromJson<List<PlaceAutocompleteItem>>(it, listType) }

    private fun <T> get(path: String, vararg query: Pair<String, String>, parse: (String) -> T): Single<T> =
        Single.fromCallable {
            val url = (baseUrl.trimEnd('/') + "/" + path).toHttpUrl().newBuilder()
                .apply { query.forEach { (name, value) -> addQueryParameter(name, value) } }
                .build()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Places: HTTP ${response.code}")
                parse(response.body!!.string())
            }
        }
}
