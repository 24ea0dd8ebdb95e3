package cyvatix.context.flights.general.shared.engine.model.request

import cyvatix.context.flights.general.shared.engine.modelids.RequestId
import java.net.URL
import java.time.LocalDateTime

/** One request to the search server and what came back, kept for error reports. */
data class RequestMeta(
    val url: URL,
    val requestHeaders: Map<String, String>,
    val requestTimestamp: LocalDateTime?,
    val requestId: RequestId,
    val responseCode: Int?,
    val responseMessage: String?,
    val responseStringBody: String?,
    val responseHeaders: Map<String, String>?,
    val responseTimestamp: LocalDateTime?,
)
