/*
 * Reports a successful flag fetch as one FetchSuccessfulEvent. Each fetched variant is sent as a
 * formatted string, alongside the context, the request time and the frozen flags with their count.
 */
package cyvatix.shared.flagr.domain.usecase

import cyvatix.shared.flagr.domain.entity.FetchSuccessfulEvent
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.CONTEXT_PARAMS
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.FETCH_FLAGS
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.FROZEN_FLAGS
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.FROZEN_FLAGS_COUNT
import cyvatix.shared.flagr.domain.entity.FlagrStatisticsParams.REQUEST_TIME
import cyvatix.shared.flagr.domain.model.Variant
import cyvatix.shared.statistics.api.StatisticsTracker

class TrackFlagrFetchSuccessfulUseCase(private val statisticsTracker: StatisticsTracker) {

    operator fun invoke(context: Map<String, Any?>, flags: Set<Variant>, frozenFlags: Set<String>, requestTime: Long) {
        statisticsTracker.trackEvent(
            event = FetchSuccessfulEvent,
            params = mapOf(
                CONTEXT_PARAMS to context,
                FETCH_FLAGS to flags.map(::formatFlag),
                REQUEST_TIME to requestTime,
                FROZEN_FLAGS_COUNT to frozenFlags.size,
                FROZEN_FLAGS to frozenFlags
            )
        )
    }

    /**
     * Joins the flag key and the variant key with a hyphen. For example, flagKey "a" and key "b"
     * give "a-b".
     */
    fun formatFlag(variant: Variant) = "${variant.flagKey}-${variant.key}"
}
