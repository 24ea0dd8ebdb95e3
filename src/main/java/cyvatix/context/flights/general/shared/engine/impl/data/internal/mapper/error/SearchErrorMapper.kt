/*
 * Turns exceptions raised during a search into the SearchError types that callers receive. map
 * tests for connection failures first, then for timeouts, and only after that switches on the
 * exception type, so an exception that passes an earlier test never reaches a later branch. Failed
 * requests are narrowed by HTTP status code. Parsing, mapping, merging and processing exceptions
 * all become ProcessingError, and anything else becomes UnknownError.
 */
package cyvatix.context.flights.general.shared.engine.impl.data.internal.mapper.error

import cyvatix.context.flights.general.shared.engine.SearchError
import cyvatix.context.flights.general.shared.engine.SearchError.ConnectionError
import cyvatix.context.flights.general.shared.engine.SearchError.ProcessingError
import cyvatix.context.flights.general.shared.engine.SearchError.ServerError
import cyvatix.context.flights.general.shared.engine.SearchError.ServerError.DeltaChillingError
import cyvatix.context.flights.general.shared.engine.SearchError.ServerError.InvalidSearchParamsError
import cyvatix.context.flights.general.shared.engine.SearchError.ServerError.UserBannedError
import cyvatix.context.flights.general.shared.engine.SearchError.UnknownError
import cyvatix.context.flights.general.shared.engine.impl.processing.exception.MappingException
import cyvatix.context.flights.general.shared.engine.impl.processing.exception.MergingException
import cyvatix.context.flights.general.shared.engine.impl.processing.exception.ProcessingException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.ConnectionException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.ParsingException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.SearchRequestException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.SearchTimeoutException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException

internal object SearchErrorMapper {

    fun map(exception: Exception): SearchError {
        return when {
            // These two tests run before the type switch, so a timeout or connection failure wins
            // even if the exception is also one of the types listed below.
            exception.isConnectionError() -> ConnectionError(exception)
            exception.isTimeoutException() -> ServerError.SearchTimeoutError(exception)
            else -> when (exception) {
                is SearchRequestException -> exception.toServerError() ?: UnknownError(exception)
                is ParsingException -> ProcessingError(exception)
                is MappingException -> ProcessingError(exception)
                is MergingException -> ProcessingError(exception)
                is ProcessingException -> ProcessingError(exception)
                else -> UnknownError(exception)
            }
        }
    }

    /**
     * An SSLException counts as a connection error only if its message contains the abort phrase,
     * ignoring case. A null message is read as empty, so it never matches and falls through to
     * UnknownError.
     */
    fun Exception.isConnectionError(): Boolean {
        return this is ConnectionException ||
            this is SSLException && message.orEmpty().contains("Software caused connection abort", ignoreCase = true)
    }

    fun Exception.isTimeoutException(): Boolean {
        return this is SearchTimeoutException || this is SocketTimeoutException
    }

    /**
     * Only status codes 400, 403 and 500 map to a server error. Any other code returns null; a
     * 404, for example, makes map wrap the exception in UnknownError.
     */
    fun SearchRequestException.toServerError(): ServerError? {
        return when (requestMeta.responseCode) {
            HttpURLConnection.HTTP_BAD_REQUEST -> InvalidSearchParamsError(this)
            HttpURLConnection.HTTP_FORBIDDEN -> UserBannedError(this)
            HttpURLConnection.HTTP_INTERNAL_ERROR -> DeltaChillingError(this)
            else -> null
        }
    }
}
