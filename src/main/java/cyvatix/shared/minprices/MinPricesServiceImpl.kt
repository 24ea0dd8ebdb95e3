/*
 * Fetches one-way and round-trip price-calendar entries from a GraphQL gateway through an Apollo
 * client that is built once per instance. Every request passes through an OkHttp interceptor that
 * adds basic credentials plus the mobile token, platform, OS and app-version headers. Both query
 * methods wrap the optional filters in Input, run the query as an Rx stream and map each returned
 * price fragment to a PriceCalendarItem. They keep only the first response.
 */
package cyvatix.shared.minprices

import cyvatix.explore.shared.minprices.OneWayPriceChartPricesQuery
import cyvatix.explore.shared.minprices.RoundTripPriceChartPricesQuery
import cyvatix.explore.shared.minprices.fragment.PriceChartPrice
import cyvatix.explore.shared.minprices.type.CustomType
import cyvatix.explore.shared.minprices.type.TripClass
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.rx2.rxQuery
import io.reactivex.Single
import okhttp3.Credentials
import okhttp3.OkHttpClient

class MinPricesServiceImpl(
        okHttpClient: OkHttpClient,
        mobileToken: String,
        version: String,
) : MinPricesService {

    /**
     * Derives a new OkHttp client from the injected one through newBuilder. The headers therefore
     * apply only to this service's calls, while the rest of the original client's configuration is
     * shared. DateAdapter is registered for the DATE custom scalar.
     */
    private val client = ApolloClient.builder()
            .serverUrl("https://prices-gateway.{host}/query")
            .okHttpClient(okHttpClient
                    .newBuilder()
                    .addInterceptor { chain ->
                        val request = chain.request()
                                .newBuilder()
                                .addHeader("Authorization", Credentials.basic("android_platform", "PASSWORD_PLACEHOLDER"))
                                .addHeader("X-Mobile-Token", mobileToken)
                                .addHeader("X-User-Platform", "mobile")
                                .addHeader("X-User-Os", "android")
                                .addHeader("X-Mobile-App-Version", version)
                                .build()
                        // The headers are added with addHeader, so a header that is already set on
                        // the request gets a second value instead of being replaced.
                        chain.proceed(request)
                    }
                    .build())
            .addCustomTypeAdapter(CustomType.DATE, DateAdapter)
            .build()

    /**
     * checkNotNull throws IllegalStateException when a response carries no data, and Rx delivers
     * that as an error. firstOrError turns the query stream into a Single of the first response,
     * and it fails if the stream completes without emitting. The tripClass string is passed
     * through TripClass.safeValueOf before it is sent.
     */
    override fun getOneWayPriceChartPrices(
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
    ): Single<List<PriceCalendarItem>> = client
            .rxQuery(
                    OneWayPriceChartPricesQuery(
                            origin = origin,
                            destination = destination,
                            departMonths = Input.fromNullable(departMonths),
                            departDateMin = Input.fromNullable(departDateMin),
                            departDateMax = Input.fromNullable(departDateMax),
                            directOnly = onlyDirect,
                            withBaggage = onlyWithBaggage,
                            tripClass = TripClass.safeValueOf(tripClass),
                            market = market,
                            currency = currency,
                            limit = limit
                    )
            )
            .map { response ->
                checkNotNull(response.data)
                        .pricesOneWay
                        .map { it.fragments.priceChartPrice.toPriceCalendarItem() }
            }
            .firstOrError()

    /**
     * Follows the same flow as the one-way query, with return-date bounds added. Note that
     * maxTripDuration and minTripDuration are sent as maxStayDuration and minStayDuration.
     */
    override fun getRoundTripPriceChartPrices(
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
    ): Single<List<PriceCalendarItem>> = client
            .rxQuery(
                    RoundTripPriceChartPricesQuery(
                            origin = origin,
                            destination = destination,
                            departMonths = Input.fromNullable(departMonths),
                            departDateMin = Input.fromNullable(departDateMin),
                            departDateMax = Input.fromNullable(departDateMax),
                            returnDateMin = Input.fromNullable(returnDateMin),
                            returnDateMax = Input.fromNullable(returnDateMax),
                            directOnly = onlyDirect,
                            withBaggage = onlyWithBaggage,
                            tripClass = TripClass.safeValueOf(tripClass),
                            minStayDuration = Input.fromNullable(minTripDuration),
                            maxStayDuration = Input.fromNullable(maxTripDuration),
                            market = market,
                            currency = currency,
                            limit = limit
                    )
            )
            .map { response ->
                checkNotNull(response.data)
                        .pricesRoundTrip
                        .map { it.fragments.priceChartPrice.toPriceCalendarItem() }
            }
            .firstOrError()

    /**
     * hasCodeShare and upToDate are always set to true here, and a null distance becomes 0. The
     * other fields are passed straight from the fragment.
     */
    private fun PriceChartPrice.toPriceCalendarItem(): PriceCalendarItem = PriceCalendarItem(
            hasCodeShare = true,
            departDate = departDate,
            destinationAirportData = destinationAirportData,
            distance = distance ?: 0,
            duration = duration,
            originAirportData = originAirportData,
            returnDate = returnDate,
            upToDate = true,
            value = value,
            numberOfChanges = numberOfChanges
    )
}
