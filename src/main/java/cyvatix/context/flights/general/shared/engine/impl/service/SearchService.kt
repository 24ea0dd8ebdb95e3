/*
 * Turns a search start and its later polls into two blocking calls on a Retrofit API built from
 * the base URL and client. start converts the search params into a request body and sends it with
 * the API token. results asks for the chunks after a timestamp and sends no token. Both run inside
 * call, which decides which IO failures become ConnectionException. Each call returns the request
 * meta taken from the same response as its data.
 */
package cyvatix.context.flights.general.shared.engine.impl.service

import cyvatix.context.flights.general.shared.engine.impl.service.exception.ConnectionException
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ChunkDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.request.FeaturesDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.request.SearchResultsRequest
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.request.SearchStartRequest
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.SearchStartResponse
import cyvatix.context.flights.general.shared.engine.impl.service.util.createRequestMeta
import cyvatix.context.flights.general.shared.engine.impl.service.util.getBodyOrThrow
import cyvatix.context.flights.general.shared.engine.impl.service.util.getChunksListOrThrow
import cyvatix.context.flights.general.shared.engine.impl.service.util.getResponseOrThrow
import cyvatix.context.flights.general.shared.engine.impl.service.util.getStopMarker
import cyvatix.context.flights.general.shared.engine.model.request.RequestMeta
import cyvatix.flights.search.shared.searchparams.SearchParams
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * The client of the search server at [baseUrl]. Calls block: the engine makes them off the main
 * thread. A server that can't be reached gives ConnectionException, an error answer
 * SearchRequestException and an answer that can't be read ParsingException.
 */
internal class SearchService(baseUrl: String, private val apiToken: String, client: OkHttpClient = OkHttpClient()) {

    /**
     * The RxJava2 adapter lets the API methods return reactive types, which each call then waits
     * on with blockingGet.
     */
    private val api: SearchApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(SearchApi::class.java)

    /** The server's answer to the start, and the meta of that request. */
    fun start(params: SearchParams, language: String, currency: String): Pair<SearchStartResponse, RequestMeta> = call {
        // Each segment's date is sent as its toString form. The features are always sent as on:
        // badges, brand tickets and direct flights.
        val request = SearchStartRequest(
            segments = params.segments.map { SearchStartRequest.SegmentRequestDto(it.origin, it.destination, it.date.toString()) },
            passengers = params.passengers.let { SearchStartRequest.PassengersDto(it.adults, it.children, it.infants) },
            tripClass = params.tripClass.value,
            language = language,
            currency = currency,
            features = FeaturesDto(badges = true, brandTicket = true, directFlights = true),
        )
        // blockingGet holds the calling thread until the answer arrives.
        val response = api.start(apiToken, request).blockingGet().getResponseOrThrow()
        // The body and the meta come from one response, so the meta describes exactly this
        // request.
        response.getBodyOrThrow() to response.createRequestMeta()
    }

    /** The chunks that came after [lastUpdateTimestamp], whether the search is over, and the meta of the request. */
    fun results(searchId: String, lastUpdateTimestamp: Long, isV3Enabled: Boolean): Chunks = call {
        val response = api.results(SearchResultsRequest(searchId, lastUpdateTimestamp)).blockingGet().getResponseOrThrow()
        // isLast is true whenever the response carries any stop marker. isV3Enabled is only handed
        // on to the chunk reader.
        Chunks(response.getChunksListOrThrow(isV3Enabled), isLast = response.getStopMarker() != null, requestMeta = response.createRequestMeta())
    }

    /**
     * Holds one results answer: the chunks in the order read, the end flag and the meta.
     */
    class Chunks(val chunks: List<ChunkDto>, val isLast: Boolean, val requestMeta: RequestMeta)

    /**
     * Runs block on the caller's thread and maps only its IO failures.
     */
    private fun <T> call(block: () -> T): T = try {
        block()
    } catch (e: SocketTimeoutException) {
        // A timeout is itself an IOException, so it must be caught first. It is rethrown as it is,
        // so callers can tell a slow server from one that can't be reached.
        throw e
    } catch (e: IOException) {
        // Any other IOException becomes ConnectionException with the original as its cause.
        // Exceptions of other types pass through unchanged.
        throw ConnectionException(e)
    }

    private companion object {
        /**
         * One instance is shared by every service. ignoreUnknownKeys keeps fields the server adds
         * from failing decoding.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
