package cyvatix.context.flights.general.shared.engine.model

import java.time.ZonedDateTime

/**
 * Returns the most recent or closest timestamp associated with this search.
 *
 * @return The latest timestamp, represented as a [ZonedDateTime].
 */
val SearchMeta.closestTimestamp: ZonedDateTime
    get() = terminateTimestamp ?: startTimestamp ?: createTimestamp

/**
 *  Returns the request ID of the last sent request.
 *
 * @return The request ID as a [String].
 */
val SearchMeta.lastRequestId: String
    get() = requestsMeta.last().requestId.origin
