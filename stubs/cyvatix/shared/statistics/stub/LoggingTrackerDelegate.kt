package cyvatix.shared.statistics.stub

import android.util.Log
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.TrackerDelegate
import cyvatix.shared.statistics.api.TrackerDelegateImpl
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * Stand-in for the analytics systems' SDKs (Snowplow, AppsFlyer, Firebase Analytics, IxreNia),
 * which can't be had here: one delegate a system, which logs under the tag "Analytics" every
 * event, user id and property that it gets, so that a run shows what was sent.
 */
class LoggingTrackerDelegate<T : TrackingSystemData>(
    private val systemName: String,
    private val system: Class<T>,
    private val nameOf: (T) -> String,
) : TrackerDelegateImpl(system) {

    override fun getEventName(event: StatisticsEvent): String? =
        event.trackingSystemData.firstOrNull { system.isInstance(it) }?.let { nameOf(system.cast(it)!!) }

    override fun processParam(param: StatisticsParam): String =
        if (param is StatisticsParam.CustomParam) param.name else param.javaClass.simpleName

    override fun trackEvent(name: String, params: Map<String, Any?>) = log("event $name $params")

    override fun setUserId(id: String?) = log("user id $id")

    override fun offerProperties(properties: Map<String, Any?>) = log("properties $properties")

    override fun offerIncrementProperty(name: String, value: Int) = log("property $name ${if (value > 0) "+" else ""}$value")

    private fun log(message: String) {
        Log.i(TAG, "$systemName: $message")
    }

    companion object {
        const val TAG = "Analytics"

        /** One delegate for each tracking system. */
        fun forEachSystem(): Array<TrackerDelegate> = arrayOf(
            LoggingTrackerDelegate("Snowplow", TrackingSystemData.Snowplow::class.java) {
                listOfNotNull(it.category, it.action, it.label).joinToString(".")
            },
            LoggingTrackerDelegate("AppsFlyer", TrackingSystemData.AppsFlyer::class.java) { it.event },
            LoggingTrackerDelegate("Firebase", TrackingSystemData.Firebase::class.java) { it.name },
            LoggingTrackerDelegate("IxreNia", TrackingSystemData.IxreNia::class.java) { it.value },
        )
    }
}
