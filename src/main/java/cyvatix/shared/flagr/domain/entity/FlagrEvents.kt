/*
 * Defines the two statistics events that report a flag fetch, success or failure, both sent to
 * Snowplow under the category "flagr", along with the custom parameter keys that go with them.
 */
package cyvatix.shared.flagr.domain.entity

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.TrackingSystemData

object FetchSuccessfulEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "fetched", category = "flagr")
)

object FetchFailedEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "failed", category = "flagr")
)

/**
 * Each key is sent under the string given here, e.g. ERROR_MESSAGE as "error_message".
 */
object FlagrStatisticsParams {
    val CONTEXT_PARAMS = StatisticsParam.CustomParam("context")
    val ERROR_MESSAGE = StatisticsParam.CustomParam("error_message")
    val IS_FAILED_FROM_TIMEOUT = StatisticsParam.CustomParam("is_timeout")
    val REQUEST_TIME = StatisticsParam.CustomParam("request_time")
    val FROZEN_FLAGS_COUNT = StatisticsParam.CustomParam("frozen_flags_count")
    val FROZEN_FLAGS = StatisticsParam.CustomParam("frozen_flags")
    val FETCH_FLAGS = StatisticsParam.CustomParam("flags")
}
