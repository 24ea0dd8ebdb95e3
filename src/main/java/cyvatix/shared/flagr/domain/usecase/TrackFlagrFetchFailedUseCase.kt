/*
 * Reports a failed flag fetch to the statistics tracker as one FetchFailedEvent. The event carries
 * the request context, the error message, a timeout marker, the request time, and the frozen flag
 * set together with its size.
 */
package cyvatix.shared.flagr.domain.usecase

import cyvatix.shared.flagr.domain.entity.FetchFailedEvent
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.CONTEXT_PARAMS
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.ERROR_MESSAGE
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.FROZEN_FLAGS
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.FROZEN_FLAGS_COUNT
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.IS_FAILED_FROM_TIMEOUT
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.REQUEST_TIME
import cyvatix.shared.statistics.api.StatisticsTracker
import java.io.InterruptedIOException

class TrackFlagrFetchFailedUseCase(private val statisticsTracker: StatisticsTracker) {

    /**
     * The error message can be null, and in that case the ERROR_MESSAGE entry is sent as null.
     */
    operator fun invoke(context: Map<String, Any?>, error: Throwable, frozenFlags: Set<String>, requestTime: Long) {
        // A timeout is counted only when the error is an InterruptedIOException whose message is
        // exactly "timeout". Any other exception, or a different message, reports false.
        val isTimeout = (error is InterruptedIOException && error.message == "timeout")
        statisticsTracker.trackEvent(
            event = FetchFailedEvent,
            params = mapOf(
                CONTEXT_PARAMS to context,
                ERROR_MESSAGE to error.message,
                IS_FAILED_FROM_TIMEOUT to isTimeout,
                REQUEST_TIME to requestTime,
                FROZEN_FLAGS_COUNT to frozenFlags.size,
                FROZEN_FLAGS to frozenFlags
            )
        )
    }

    companion object
}
