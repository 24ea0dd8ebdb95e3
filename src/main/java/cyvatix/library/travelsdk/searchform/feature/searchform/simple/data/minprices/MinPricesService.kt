/*
 * HTTP client that fetches route min prices and country prices as RxJava Singles. Both public
 * methods turn their arguments into name and value pairs and hand them to get, which builds the
 * URL, runs a blocking OkHttp call once the Single is subscribed, and parses the JSON body with
 * Gson into the given response class.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import cyvatix.explore.common.data.model.ExploreRequestParamsMapper
import cyvatix.explore.common.domain.model.ExploreRequestParams
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.`object`.CountryLatestPricesResponse
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.`object`.MinPricesResponse
import io.reactivex.Single
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The min-prices server's client: the cheapest prices by date for a route and by city for a
 * country. [baseUrl] comes from the build's settings. Null query values are left out.
 */
class MinPricesService(
    private val baseUrl: String,
    private val client: OkHttpClient = OkHttpClient(),
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd").create(),
) {

    /**
     * Each argument becomes one query parameter; direct is always sent, as true or false, while
     * null places and dates are dropped in get.
     */
    fun getMinPrices(
        origin: String?,
        destination: String?,
        departDate: String?,
        returnDate: String?,
        departMonth: String?,
        returnMonth: String?,
        directFlights: Boolean,
    ): Single<MinPricesResponse> = get(
        "min_prices", MinPricesResponse::class.java,
        "origin" to origin, "destination" to destination, "depart_date" to departDate,
        "return_date" to returnDate, "depart_month" to departMonth, "return_month" to returnMonth,
        "direct" to directFlights.toString(),
    )

    fun getCountryPrices(
        origin: String?,
        destinationCountry: String?,
        departDate: String?,
        period: String,
        tripDuration: Int,
        oneWay: Boolean,
        showToAffiliates: Boolean,
        directFlights: Boolean,
    ): Single<CountryLatestPricesResponse> {
        // An explore request: from the origin to the country's cities, with the legacy duration
        // and affiliates flags beside it.
        val explore = ExploreRequestParams(
            originIata = origin,
            isOneWay = oneWay,
            filtersRequestParams = ExploreRequestParams.FiltersRequestParams(direct = directFlights),
            periodRequestParams = ExploreRequestParams.PeriodRequestParams(period = period, departDate = departDate),
            destinationCountryCode = destinationCountry,
        )
        // The mapper's pairs come first and the two extra flags follow as text, so a duration of 7
        // is sent as trip_duration=7.
        val query = with(ExploreRequestParamsMapper) { explore.toQueryMap() }.toList() +
            listOf("trip_duration" to tripDuration.toString(), "show_to_affiliates" to showToAffiliates.toString())
        return get("country_prices", CountryLatestPricesResponse::class.java, *query.toTypedArray())
    }

    private fun <T> get(path: String, type: Class<T>, vararg query: Pair<String, String?>): Single<T> =
        Single.fromCallable {
            // Trailing slashes on the base are cut so exactly one slash joins it to the path,
            // whether the base ends in a slash or not.
            val url = (baseUrl.trimEnd('/') + "/" + path).toHttpUrl().newBuilder().apply {
                query.forEach { (name, value) -> if (value != null) addQueryParameter(name, value) }
            }.build()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Min prices: HTTP ${response.code}")
                // The year-month-day date format set on gson is what lets the response date fields
                // parse; use closes the response whether parsing succeeds or throws.
                gson.fromJson(response.body!!.charStream(), type)
            }
        }
}
