/*
 * Sorts search failures into connection, processing, unknown and server-reported kinds, so a
 * handler can branch with an exhaustive when over the sealed classes.
 */
package cyvatix.context.flights.general.shared.engine

/** Why a search failed, with the exception that told of it. */
sealed class SearchError(open val exception: Exception) {
    /**
     * Each case redeclares exception in its data-class constructor, so the exception takes part in
     * equals, hashCode and toString.
     */
    data class ConnectionError(override val exception: Exception) : SearchError(exception)
    data class ProcessingError(override val exception: Exception) : SearchError(exception)
    data class UnknownError(override val exception: Exception) : SearchError(exception)

    /** The server answered, with an error. */
    sealed class ServerError(exception: Exception) : SearchError(exception) {
        data class SearchTimeoutError(override val exception: Exception) : ServerError(exception)
        data class InvalidSearchParamsError(override val exception: Exception) : ServerError(exception)
        data class UserBannedError(override val exception: Exception) : ServerError(exception)
        data class DeltaChillingError(override val exception: Exception) : ServerError(exception)
    }
}
