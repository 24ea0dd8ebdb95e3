package cyvatix.common.network.placeholders.interceptor

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fills each "{name}" of a request's url with the current value of that placeholder.
 */
class UrlPlaceholdersInterceptor(
    private val placeholders: Map<String, () -> String>,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var url = request.url.toString()
        placeholders.forEach { (name, value) -> url = url.replace("%7B$name%7D", value()).replace("{$name}", value()) }
        return chain.proceed(request.newBuilder().url(url.toHttpUrl()).build())
    }
}
