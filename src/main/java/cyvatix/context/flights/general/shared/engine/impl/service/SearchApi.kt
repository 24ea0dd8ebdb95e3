/*
 * Retrofit interface for the flight search server. start posts a search request together with an
 * API token, and results posts a request for chunks. Both wrap their responses in Retrofit's
 * Result, so HTTP and network errors arrive as values instead of stream errors.
 */
package cyvatix.context.flights.general.shared.engine.impl.service

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ChunkDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.request.SearchResultsRequest
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.request.SearchStartRequest
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.SearchStartResponse
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The flight search server: a search is started, then its chunks are asked for until it is done. */
internal interface SearchApi {
    @POST("v3/search/start")
    fun start(@Header("X-Api-Token") token: String, @Body request: SearchStartRequest): Single<Result<SearchStartResponse>>

    /**
     * Unlike start, this call sends no token header.
     */
    @POST("v3/search/results")
    fun results(@Body request: SearchResultsRequest): Single<Result<List<ChunkDto>>>
}
