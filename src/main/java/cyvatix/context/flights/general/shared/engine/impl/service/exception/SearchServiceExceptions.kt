package cyvatix.context.flights.general.shared.engine.impl.service.exception

import cyvatix.context.flights.general.shared.engine.model.request.RequestMeta
import java.io.IOException

/** The search server could not be reached. */
class ConnectionException(cause: Throwable? = null) : IOException(cause)

/** The server's answer could not be read. */
class ParsingException(cause: Throwable) : Exception(cause)

/** The server answered with an error; [requestMeta] tells which request and what came back. */
class SearchRequestException(
    message: String? = null,
    val requestMeta: RequestMeta,
) : Exception(message ?: "Search request failed: ${requestMeta.responseCode} ${requestMeta.responseMessage.orEmpty()}")

/** The search did not finish in the time that the app gives it. */
class SearchTimeoutException(message: String) : Exception(message)
