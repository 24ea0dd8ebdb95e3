/*
 * Base for backend-specific delegates: it turns a StatisticsEvent and its typed params into plain
 * string names, then hands them to the subclass's trackEvent.
 */
package cyvatix.shared.statistics.api

abstract class TrackerDelegateImpl constructor(
    val trackingSystemData: Class<out TrackingSystemData>
) : TrackerDelegate {

    override fun offerIncrementProperty(name: String, value: Int) = super.offerIncrementProperty(name, value)

    override fun offerProperties(properties: Map<String, @JvmSuppressWildcards Any?>) = super.offerProperties(properties)

    override fun offerEvent(
        event: StatisticsEvent,
        params: Map<StatisticsParam, @JvmSuppressWildcards Any?>
    ) {
        // If the event name resolves to null, the whole event is dropped; any param whose key
        // resolves to null is left out. For example, if only Adults maps to a name, {Adults→2,
        // CustomParam("x")→1} sends one entry.
        getEventName(event)?.let { eventName ->
            val eventParams = params.mapNotNull { (param, value) ->
                processParam(param)?.let { it to value }
            }
            // If two params map to the same name, toMap keeps the later one.
            trackEvent(eventName, eventParams.toMap())
        }
    }

    abstract fun getEventName(event: StatisticsEvent): String?

    abstract fun processParam(param: StatisticsParam): String?

    abstract fun trackEvent(name: String, params: Map<String, Any?>)
}
