/*
 * Declares two price-calendar queries that each return a Single list of PriceCalendarItem; the
 * round-trip query takes every one-way argument plus trip-duration bounds and a return-date
 * window.
 */
package cyvatix.shared.minprices

import io.reactivex.Single

/**
 * The lowest prices of a route by departure date (and return date for round trips). Dates are
 * "yyyy-MM-dd", months "yyyy-MM".
 */
interface MinPricesService {

    /**
     * The departure window can be given by departMonths or by the min and max dates; each of the
     * three is nullable.
     */
    fun getOneWayPriceChartPrices(
        origin: String,
        destination: String,
        onlyDirect: Boolean,
        onlyWithBaggage: Boolean,
        tripClass: String,
        departMonths: List<String>?,
        departDateMin: String?,
        departDateMax: String?,
        market: String,
        currency: String,
        limit: Int
    ): Single<List<PriceCalendarItem>>

    fun getRoundTripPriceChartPrices(
        origin: String,
        destination: String,
        onlyDirect: Boolean,
        onlyWithBaggage: Boolean,
        tripClass: String,
        maxTripDuration: Int?,
        minTripDuration: Int?,
        departMonths: List<String>?,
        departDateMin: String?,
        departDateMax: String?,
        returnDateMin: String?,
        returnDateMax: String?,
        market: String,
        currency: String,
        limit: Int
    ): Single<List<PriceCalendarItem>>
}
