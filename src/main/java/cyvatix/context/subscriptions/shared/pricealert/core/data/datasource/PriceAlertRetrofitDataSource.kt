/*
 * Calls the price-alert server's subscription endpoints through Retrofit with Gson, sending the
 * caller's token in the X-User-Token header of each request. Creating subscriptions and clearing
 * outdated ones return the server's parsed reply, while removing a subscription checks the status
 * itself.
 */
package cyvatix.context.subscriptions.shared.pricealert.core.data.datasource

import com.google.gson.annotations.SerializedName
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.ExtendedDirectionSubscriptionDto
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.SegmentDto
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.SubscriptionsRemovedDto
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The price-alert server's subscriptions of the user whose token each call carries.
 */
class PriceAlertRetrofitDataSource(baseUrl: String) {

    /**
     * The API is built once per instance, and Retrofit accepts the base URL only if it ends with a
     * slash.
     */
    private val api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Api::class.java)

    suspend fun subscribeDirection(token: String, request: DirectionRequest): ExtendedDirectionSubscriptionDto =
        api.subscribeDirection(token, request)

    suspend fun removeDirection(token: String, id: String) {
        // This endpoint returns the raw Response so its status can be read; the other calls return
        // a body type and throw HttpException on any non-2xx status.
        val response = api.removeDirection(token, id)
        // A subscription that the server no longer knows (404) is gone there already.
        if (!response.isSuccessful && response.code() != 404) throw HttpException(response)
    }

    /** Removes every subscription whose dates have passed, and tells which. */
    suspend fun removeOutdated(token: String): SubscriptionsRemovedDto = api.removeOutdated(token)

    /**
     * Sent as the JSON body of subscribeDirection under the snake_case names given here.
     */
    data class DirectionRequest(
        @SerializedName("segments") val segments: List<SegmentDto>,
        @SerializedName("adults") val adults: Int,
        @SerializedName("children") val children: Int,
        @SerializedName("infants") val infants: Int,
        @SerializedName("trip_class") val tripClass: String,
    )

    /**
     * This interface is private, so callers only see the wrappers above; its paths are relative to
     * the base URL.
     */
    private interface Api {
        @POST("v1/direction_subscriptions")
        suspend fun subscribeDirection(@Header(TOKEN) token: String, @Body request: DirectionRequest): ExtendedDirectionSubscriptionDto

        @DELETE("v1/direction_subscriptions/{id}")
        suspend fun removeDirection(@Header(TOKEN) token: String, @Path("id") id: String): retrofit2.Response<Unit>

        @POST("v1/subscriptions/remove_outdated")
        suspend fun removeOutdated(@Header(TOKEN) token: String): SubscriptionsRemovedDto
    }

    private companion object {
        /**
         * This is the header name used by every call in Api.
         */
        const val TOKEN = "X-User-Token"
    }
}
