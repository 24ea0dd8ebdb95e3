/*
 * Fetches the guide's directions and a city's content over HTTP and decodes the JSON bodies with
 * kotlinx.serialization. Both public calls go through call, which builds the URL from baseUrl,
 * runs the request on the IO dispatcher and returns the body text. It throws IOException when the
 * status is not successful.
 */
package cyvatix.context.trap.shared.data

import context.trap.shared.feed.data.dto.BlockSourceDto
import cyvatix.context.guides.feature.content.data.dto.GuidesContentResponse
import cyvatix.context.trap.shared.directions.data.TrapDirectionsDataSource
import cyvatix.context.trap.shared.directions.data.model.TrapDirectionsResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** The travel guide's server at [baseUrl]: the cities it covers, and each city's feed of blocks. */
class TrapApi(private val client: OkHttpClient, private val baseUrl: String) : TrapDirectionsDataSource {
    /**
     * Unknown keys are skipped, so fields added to the server's response do not break decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun getDirections(locale: String): TrapDirectionsResponse =
        json.decodeFromString(TrapDirectionsResponse.serializer(), call("v1/trap/directions", "locale" to locale))

    /** The feed of the city [iata], in the language of [locale]. */
    suspend fun getContent(iata: String, locale: String): List<BlockSourceDto> =
        json.decodeFromString(GuidesContentResponse.serializer(), call("v1/trap/content/$iata", "locale" to locale)).blockSources

    private suspend fun call(path: String, query: Pair<String, String>): String = withContext(Dispatchers.IO) {
        // Trimming trailing slashes leaves exactly one slash between base and path: both "…/api"
        // and "…/api/" yield "…/api/v1/trap/directions". The single query pair is then added with
        // URL encoding.
        val url = (baseUrl.trimEnd('/') + "/" + path).toHttpUrl().newBuilder().addQueryParameter(query.first, query.second).build()
        // use closes the response even when the status check throws.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $path")
            // A missing body becomes an empty string, so decoding then fails with a serialization
            // error rather than yielding null.
            response.body?.string().orEmpty()
        }
    }
}
