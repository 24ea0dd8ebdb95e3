/*
 * Unpacks RxJava Retrofit results for search calls. A transport or parsing error is rethrown
 * first. An unsuccessful status then becomes a SearchRequestException carrying a RequestMeta, and
 * only after that is the body read. HTTP 304 (Not Modified) passes as a normal response, and the
 * chunk reader turns it into an empty list when V3 is enabled.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.util

import cyvatix.context.flights.general.shared.engine.impl.service.exception.ParsingException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.SearchRequestException
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ChunkDto
import cyvatix.context.flights.general.shared.engine.model.request.RequestMeta
import kotlinx.serialization.SerializationException
import okhttp3.Request
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

internal fun <T> Result<T>.getResponseOrThrow(): Response<T> {
    val response = throwErrorIfPresent().response()
    if (response != null && !response.isSuccessful) {
        when {
            response.code() == 304 -> Unit
            else -> throw SearchRequestException(requestMeta = response.createRequestMeta())
        }
    }
    // Null here means the result held neither an error nor a response, which throws
    // IllegalStateException.
    return response ?: error("Both error and response are null")
}

internal fun <T> Result<T>.throwErrorIfPresent(): Result<T> = apply {
    error()?.let {
        when (it) {
            is SerializationException -> throw ParsingException(it)
            else -> throw it
        }
    }
}

internal fun Response<*>.createRequestMeta(): RequestMeta {
    val response: okhttp3.Response = raw()
    val request: Request = response.request
    // OkHttp's string() consumes the body stream, so the text is available only on the first read.
    val responseStringBody: String? = errorBody()?.string()
    return createRequestMeta(
        request = request,
        response = response,
        errorBody = responseStringBody,
    )
}

internal fun Response<*>.getStopMarker(): String? = headers()["X-Stop-Marker"]

internal fun <T> Response<T>.getBodyOrThrow(): T {
    val body = body()
    if (body == null) {
        val message = "Body of response is null. Status: ${code()}"
        throw SearchRequestException(message, createRequestMeta())
    }
    return body
}

/**
 * Without V3 a 304 gets no special case, so a null body there throws like any other status.
 */
internal fun Response<List<ChunkDto>>.getChunksListOrThrow(isV3Enabled: Boolean): List<ChunkDto> {
    return if (isV3Enabled) {
        if (code() != 304) getBodyOrThrow() else emptyList()
    } else {
        getBodyOrThrow()
    }
}
