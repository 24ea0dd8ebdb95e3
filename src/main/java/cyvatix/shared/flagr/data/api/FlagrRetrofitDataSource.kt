/*
 * Declares Flagr's batch evaluation with Retrofit. One POST carries the entities and flag keys and
 * is answered with a result per flag, all converted by Gson.
 */
package cyvatix.shared.flagr.data.api

import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Flagr's batch evaluation. The base url's host is a placeholder: the client's HostInterceptor
 * puts the configured Flagr host in its place.
 */
interface FlagrRetrofitDataSource {

    @POST("api/v1/evaluation/batch")
    fun evaluate(@Body request: EvaluationBatchRequest): Call<EvaluationBatchResponse>

    class EvaluationBatchRequest(
        val entities: List<Entity>,
        val flagKeys: List<String>,
    )

    /**
     * entityContext is the map of attributes that the flags are evaluated against.
     */
    class Entity(
        val entityID: String,
        val entityContext: Map<String, Any?>,
    )

    class EvaluationBatchResponse(
        val evaluationResults: List<EvaluationResult>?,
    )

    /**
     * All fields are nullable, so callers must drop any result that lacks a flag key or a variant
     * key.
     */
    class EvaluationResult(
        val flagKey: String?,
        val variantKey: String?,
        @SerializedName("variantAttachment") val variantAttachment: Map<String, String>?,
    )

    companion object {
        // Each call builds a new Retrofit instance over the given client.
        fun create(client: OkHttpClient): FlagrRetrofitDataSource = Retrofit.Builder()
            .baseUrl("http://flagr.host/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FlagrRetrofitDataSource::class.java)
    }
}
