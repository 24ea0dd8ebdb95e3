/*
 * Builds each request's url from the base url, one path segment, the partner token and any
 * non-null parameters, then runs it with OkHttp inside a Single. The body is read either as
 * protobuf or as JSON through a given serializer. The call happens only when the Single is
 * subscribed, and it blocks the subscribing thread until the answer arrives. Network failures,
 * non-success statuses and unreadable bodies are raised as ApiRequestError, whose kind tells them
 * apart.
 */
package com.calbelor.api

import com.calbelor.api.error.ApiRequestError
import com.calbelor.api.model.Currency
import com.calbelor.api.model.HotelReview
import com.calbelor.api.model.HotelSuggestion
import com.calbelor.api.model.SearchResultResponse
import com.calbelor.api.proto.HotelsResponse
import cyvatix.library.serialization.JsonFormat
import io.reactivex.Single
import java.io.IOException
import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The hotels server's client: hotels (protobuf), offers, currencies, reviews and suggestions
 * (JSON). [baseUrl] is AppBuildInfo's hotelsServerUrl; [token] identifies the partner.
 */
class CalbelorApi(
    baseUrl: String,
    private val token: String,
    private val client: OkHttpClient = OkHttpClient(),
) {
    /**
     * Parsed once here. toHttpUrl throws IllegalArgumentException for a malformed address, so a
     * bad base url fails at construction.
     */
    private val baseUrl = baseUrl.toHttpUrl()

    fun currencyList(): Single<List<Currency>> =
        json(url("currencies"), ListSerializer(Currency.serializer()))

    /** The hotels of a city, or those around a point (within [radiusKm]). */
    fun hotels(locationId: Int?, latitude: Double?, longitude: Double?, radiusKm: Int = 10): Single<HotelsResponse> =
        request(
            url("hotels", "locationId" to locationId, "lat" to latitude, "lon" to longitude, "radius" to radiusKm)
        ) { HotelsResponse.parseFrom(it.bytes()) }

    /** Starts a search, or (with [searchId]) asks for its offers so far. */
    fun search(
        hotelIds: List<Int>,
        checkIn: LocalDate,
        checkOut: LocalDate,
        adults: Int,
        kids: List<Int>,
        currency: String,
        marker: String?,
        flags: Map<String, String>,
        searchId: String? = null,
    ): Single<SearchResultResponse> = json(
        url(
            "search",
            "hotelIds" to hotelIds.joinToString(","),
            "checkIn" to checkIn,
            "checkOut" to checkOut,
            "adults" to adults,
            "kids" to kids.joinToString(","),
            "currency" to currency,
            "marker" to marker,
            "searchId" to searchId,
            *flags.toList().toTypedArray(),
        ),
        SearchResultResponse.serializer(),
    )

    /**
     * Parameters left null, such as searchId or engine, are dropped from the url instead of being
     * sent empty.
     */
    fun hotelReviews(hotelId: Int, searchId: String?, searchEngine: String?, limit: Int): Single<List<HotelReview>> = json(
        url("reviews", "hotelId" to hotelId, "searchId" to searchId, "engine" to searchEngine, "limit" to limit),
        ListSerializer(HotelReview.serializer()),
    )

    fun hotelSuggestions(
        hotelId: Int,
        checkIn: LocalDate,
        checkOut: LocalDate,
        adults: Int,
        currency: String,
    ): Single<List<HotelSuggestion>> = json(
        url("suggestions", "hotelId" to hotelId, "checkIn" to checkIn, "checkOut" to checkOut, "adults" to adults, "currency" to currency),
        ListSerializer(HotelSuggestion.serializer()),
    )

    /**
     * The token always comes first, then each parameter whose value is not null, as its
     * toString(). LocalDate values go in as ISO text and lists are already joined with commas by
     * the callers. Example: hotelId 7 and searchId null give token and hotelId=7 with no searchId.
     */
    private fun url(path: String, vararg query: Pair<String, Any?>): HttpUrl = baseUrl.newBuilder()
        .addPathSegment(path)
        .addQueryParameter("token", token)
        .apply { query.forEach { (name, value) -> if (value != null) addQueryParameter(name, value.toString()) } }
        .build()

    /**
     * JSON is decoded with JsonFormat.NON_STRICT. A decoding failure is turned into a CONVERSION
     * error by request.
     */
    private fun <T> json(url: HttpUrl, serializer: KSerializer<T>): Single<T> =
        request(url) { JsonFormat.NON_STRICT.decodeFromString(serializer, it.string()) }

    /**
     * Nothing runs until subscription, and each subscription makes a new call.
     */
    private fun <T> request(url: HttpUrl, read: (okhttp3.ResponseBody) -> T): Single<T> = Single.fromCallable {
        val response = try {
            client.newCall(Request.Builder().url(url).build()).execute()
        } catch (e: IOException) {
            // Getting no answer at all, such as no connection or a timeout, is a NETWORK error
            // without a code.
            throw ApiRequestError(ApiRequestError.Kind.NETWORK, url, cause = e)
        }
        // use closes the response, and its body, on every path, including the throws below.
        response.use {
            if (!it.isSuccessful) {
                // Example: 401 gives HTTP_UNAUTHORIZED, 451 gives
                // HTTP_UNAVAILABLE_FOR_LEGAL_REASONS, and 404 or 500 gives HTTP_GENERAL.
                val kind = when (it.code) {
                    401 -> ApiRequestError.Kind.HTTP_UNAUTHORIZED
                    451 -> ApiRequestError.Kind.HTTP_UNAVAILABLE_FOR_LEGAL_REASONS
                    else -> ApiRequestError.Kind.HTTP_GENERAL
                }
                // The error keeps the status code and the response headers as text.
                throw ApiRequestError(kind, url, it.code, it.headers.toString())
            }
            try {
                read(it.body!!)
            } catch (e: IOException) {
                throw ApiRequestError(ApiRequestError.Kind.NETWORK, url, it.code, cause = e)
            } catch (e: Exception) {
                // Any other failure of read, such as a protobuf or JSON parse error, becomes
                // CONVERSION and keeps the status code.
                throw ApiRequestError(ApiRequestError.Kind.CONVERSION, url, it.code, cause = e)
            }
        }
    }
}
