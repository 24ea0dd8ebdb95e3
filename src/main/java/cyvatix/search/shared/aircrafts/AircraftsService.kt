/*
 * Builds GET or POST requests to the aircraft server and wraps each in a Single. The Single runs
 * the call blocking on the subscribing thread and parses the JSON body with Gson into the response
 * type. request() joins the base URL and a path and adds the non-null query parameters. call()
 * executes the request and fails with an IOException on a non-2xx status.
 */
package cyvatix.search.shared.aircrafts

import com.google.gson.Gson
import cyvatix.search.shared.aircrafts.model.request.FlightInfoRequest
import cyvatix.search.shared.aircrafts.model.response.AircraftTypesResponse
import cyvatix.search.shared.aircrafts.model.response.FlightInfoResponse
import cyvatix.search.shared.aircrafts.model.response.FlightStatsResponse
import cyvatix.search.shared.aircrafts.model.response.PlaneStatsResponse
import io.reactivex.Single
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The aircraft server's client: the aircraft types, a flight's punctuality, the planes that fly it
 * and its amenities. [baseUrl] comes from the build's settings.
 */
class AircraftsService(
    private val baseUrl: String,
    private val client: OkHttpClient = OkHttpClient(),
    private val gson: Gson = Gson(),
) {

    fun aircraftTypes(): Single<AircraftTypesResponse> = call(request("aircraft_types"))

    fun flightStats(carrier: String, flightNumber: String, signature: String): Single<FlightStatsResponse> =
        call(request("flight_stats", "carrier" to carrier, "number" to flightNumber, "signature" to signature))

    /**
     * A null equipment leaves that parameter out of the query rather than sending it empty.
     */
    fun planeStats(carrier: String, flightNumber: String, signature: String, equipment: String?): Single<PlaneStatsResponse> =
        call(request("plane_stats", "carrier" to carrier, "number" to flightNumber, "signature" to signature, "equipment" to equipment))

    fun flightInfo(request: FlightInfoRequest): Single<FlightInfoResponse> =
        call(request("flight_info").post(gson.toJson(request).toRequestBody("application/json".toMediaType())))

    private fun request(path: String, vararg query: Pair<String, String?>): Request.Builder {
        // Trailing slashes are trimmed first, so a base ending in "/api/" and the path
        // "flight_stats" give ".../api/flight_stats" with one slash. This runs when the public
        // method is called, not on subscribe, so an unparsable URL throws right away instead of
        // failing the Single.
        val url = (baseUrl.trimEnd('/') + "/" + path).toHttpUrl().newBuilder()
            .apply { query.forEach { (name, value) -> if (value != null) addQueryParameter(name, value) } }
            .build()
        return Request.Builder().url(url)
    }

    private inline fun <reified T> call(request: Request.Builder): Single<T> = Single.fromCallable {
        client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Aircrafts: HTTP ${response.code}")
            // The body is read whole into a string. use closes the response both after parsing and
            // when the status check throws.
            gson.fromJson(response.body!!.string(), T::class.java)
        }
    }
}
