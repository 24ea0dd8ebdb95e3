package com.calbelor.api.error

import okhttp3.HttpUrl

/** A failed request of the hotels server, by [kind]. */
class ApiRequestError(
    val kind: Kind,
    val url: HttpUrl,
    val code: Int? = null,
    val headers: String? = null,
    val requestBody: String? = null,
    cause: Throwable? = null,
) : RuntimeException("$kind ${code ?: ""} $url", cause) {

    enum class Kind {
        /** No answer (no connection, timeout). */
        NETWORK,
        HTTP_GENERAL,
        HTTP_UNAVAILABLE_FOR_LEGAL_REASONS,
        HTTP_UNAUTHORIZED,
        /** An answer that could not be read. */
        CONVERSION,
        UNEXPECTED,
    }
}
