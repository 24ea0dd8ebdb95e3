/*
 * Builds a RequestMeta snapshot of an OkHttp request and, when given, its response and error body
 * text. Response fields stay null when no response is passed, and each call draws a new random id,
 * so two calls for the same request never share one.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.util

import cyvatix.context.flights.general.shared.engine.model.request.RequestMeta
import cyvatix.context.flights.general.shared.engine.modelids.RequestId
import okhttp3.Request
import okhttp3.Response
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID

internal fun createRequestMeta(
    request: Request,
    errorBody: String? = null,
    response: Response? = null
): RequestMeta {
    return RequestMeta(
        url = request.url.toUrl(),
        requestHeaders = request.headers.toMap(),
        requestTimestamp = response?.sentRequestAtMillis?.toDateTime(),
        requestId = generateRequestId(),
        responseCode = response?.code,
        responseMessage = response?.message,
        responseStringBody = errorBody,
        responseHeaders = response?.headers?.toMap(),
        responseTimestamp = response?.receivedResponseAtMillis?.toDateTime()
    )
}

/**
 * Reads epoch milliseconds in the JVM's default zone, so the same instant gives different local
 * times on hosts with different zones.
 */
private fun Long.toDateTime(): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())

private fun generateRequestId(): RequestId =
    RequestId(UUID.randomUUID().toString())
