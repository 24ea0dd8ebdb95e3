package cyvatix.context.flights.results.shared.brandticket.repository

import io.reactivex.Completable
import okhttp3.OkHttpClient
import okhttp3.Request

/** Calls an ad's tracking pixel: a GET whose answer is dropped. */
class PixelUrlRepository(private val client: OkHttpClient) {

    fun track(url: String): Completable = Completable.fromAction {
        client.newCall(Request.Builder().url(url).build()).execute().close()
    }
}
