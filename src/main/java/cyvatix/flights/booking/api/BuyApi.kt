/*
 * Retrofit calls that ask where to buy an offer, each answering with one BuyData through an RxJava
 * Single. Each of the three kinds (plain, brand-ticket and assisted) has two forms: one on the
 * base URL's searches path, and one that takes a full results URL in place of that path. Marker
 * and host are passed with encoded = true, so Retrofit adds them as given without encoding them
 * again; callers must encode them first.
 */
package cyvatix.flights.booking.api

import cyvatix.flights.booking.api.model.BuyData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The booking server's order links of a search's offer: plain, brand-ticket ("ad") and assisted.
 * The dynamic forms ask the search's own results host by its full [Url]. Marker and host come
 * URL-encoded.
 */
interface BuyApi {

    @GET("searches/{searchId}/order_urls/{code}.json")
    fun buyData(
        @Path("searchId") searchId: String,
        @Path("code") code: String,
        @Query("marker", encoded = true) marker: String,
        @Query("host", encoded = true) host: String,
        @Query("gate_unique") gateUnique: Int,
        @Query("assisted_fallback") assistedFallback: Boolean,
        @Query("brand") brand: String,
        @Query("market") market: String,
    ): Single<BuyData>

    /**
     * Retrofit uses resultsUrl as the whole request URL, resolving a relative value against the
     * base URL and appending the query parameters to it.
     */
    @GET
    fun buyDataDynamic(
        @Url resultsUrl: String,
        @Query("marker", encoded = true) marker: String,
        @Query("host", encoded = true) host: String,
        @Query("gate_unique") gateUnique: Int,
        @Query("assisted_fallback") assistedFallback: Boolean,
        @Query("brand") brand: String,
        @Query("market") market: String,
    ): Single<BuyData>

    /**
     * customParams adds one query parameter per map entry, after the named ones, with keys and
     * values encoded by Retrofit; Retrofit rejects a null key or value in the map.
     */
    @GET("searches/{searchId}/ad_order_urls/{code}.json")
    fun advertTicketBuyData(
        @Path("searchId") searchId: String,
        @Path("code") code: String,
        @Query("marker", encoded = true) marker: String,
        @Query("host", encoded = true) host: String,
        @Query("gate_unique") gateUnique: Int,
        @Query("brand") brand: String,
        @Query("market") market: String,
        @QueryMap customParams: Map<String, String>,
    ): Single<BuyData>

    @GET
    fun advertTicketBuyDataDynamic(
        @Url resultsUrl: String,
        @Query("marker", encoded = true) marker: String,
        @Query("host", encoded = true) host: String,
        @Query("gate_unique") gateUnique: Int,
        @QueryMap customParams: Map<String, String>,
        @Query("brand") brand: String,
        @Query("market") market: String,
    ): Single<BuyData>

    /**
     * assistedString may be null, and Retrofit then leaves the assisted parameter out of the URL;
     * the results URL goes as an ordinary, encoded query value.
     */
    @GET("searches/{searchId}/assisted_order_urls/{code}.json")
    fun webAssistedBookingData(
        @Path("searchId") searchId: String,
        @Path("code") code: String,
        @Query("marker", encoded = true) marker: String,
        @Query("market") market: String,
        @Query("gate_unique") isGateUnique: Int,
        @Query("gate_key") gateKey: String,
        @Query("assisted") assistedString: String?,
        @Query("gate_label") gateLabel: String,
        @Query("brand") brand: String,
        @Query("results_url") resultsUrl: String,
    ): Single<BuyData>

    /**
     * Unlike the path form, this one sends only the results host as results_url_host, since the
     * full results URL already serves as the request URL.
     */
    @GET
    fun webAssistedBookingDataDynamic(
        @Url resultsUrl: String,
        @Query("marker", encoded = true) marker: String,
        @Query("market") market: String,
        @Query("gate_unique") isGateUnique: Int,
        @Query("gate_key") gateKey: String,
        @Query("assisted") assistedString: String?,
        @Query("gate_label") gateLabel: String,
        @Query("brand") brand: String,
        @Query("results_url_host") resultsUrlHost: String,
    ): Single<BuyData>
}
