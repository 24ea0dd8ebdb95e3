/*
 * Wraps the subscription server's endpoints as suspending calls, each built on call, which sends
 * the request on the IO dispatcher and returns the body text. The read calls use GET and decode
 * the JSON into DTOs. The renew and auto-renew calls POST an empty JSON object, and pay POSTs the
 * encoded request.
 */
package cyvatix.context.premium.shared.subscription.data.datasource

import cyvatix.context.premium.shared.subscription.data.datasource.dto.LandingInfoDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.OrderDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.PayRequestDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriberDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriptionProfileDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.TrapCityDto
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The subscription server's REST API at [baseUrl]. */
internal class SubscriptionApi(
    private val client: OkHttpClient,
    private val baseUrl: String,
    private val json: Json = Json { ignoreUnknownKeys = true },
) {
    // The default Json skips unknown keys, so extra fields in a server response don't fail these
    // decodes.
    suspend fun getSubscriber(): SubscriberDto = json.decodeFromString(call("v1/subscriber"))
    suspend fun getLandingInfo(): LandingInfoDto = json.decodeFromString(call("v1/landing"))
    suspend fun getSubscriptionProfile(): SubscriptionProfileDto = json.decodeFromString(call("v1/profile"))
    suspend fun pay(request: PayRequestDto): OrderDto =
        json.decodeFromString(call("v1/orders", json.encodeToString(PayRequestDto.serializer(), request)))
    suspend fun renew(): OrderDto = json.decodeFromString(call("v1/subscription/renew", "{}"))
    // These two calls read the response body and discard it.
    suspend fun subscribe() { call("v1/subscription/auto_renew/enable", "{}") }
    suspend fun cancelAutoRenew() { call("v1/subscription/auto_renew/disable", "{}") }
    suspend fun getTrapCities(): List<TrapCityDto> = json.decodeFromString(call("v1/trap/cities"))

    /** GETs [path], or POSTs [body] as JSON to it; any answer but 2xx is an IOException. */
    private suspend fun call(path: String, body: String? = null): String = withContext(Dispatchers.IO) {
        // Trailing slashes on baseUrl are trimmed before one slash is added, so "api" and "api/"
        // both give "api/v1/landing" for "v1/landing".
        val request = Request.Builder()
            .url(baseUrl.trimEnd('/') + "/" + path)
            .apply { if (body != null) post(body.toRequestBody("application/json".toMediaType())) }
            .build()
        // execute blocks the thread, which is why call runs on Dispatchers.IO; use closes the
        // response on every path, including the thrown error.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $path")
            // A missing body becomes an empty string.
            response.body?.string().orEmpty()
        }
    }
}
