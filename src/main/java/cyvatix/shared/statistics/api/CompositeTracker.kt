/*
 * Fans statistics calls out to every delegate passed in. Events first pass through the registered
 * interceptors and then reach offerEvents, which sends each one to each delegate. Property names
 * go through processPropertyName, which may add the app prefix. The interceptor set is shared
 * state, so interceptors added later apply to later events.
 */
package cyvatix.shared.statistics.api

/**
 * Use it to emit statistics events to all attached [TrackerDelegate] instances
 */
class CompositeTracker(
    private val appPrefix: String? = null,
    private vararg val delegates: TrackerDelegate,
) : StatisticsTracker {

    /**
     * A set, so adding an equal interceptor twice has no effect.
     */
    private val interceptors = mutableSetOf<StatisticsInterceptor>()

    fun addInterceptor(interceptor: StatisticsInterceptor) {
        interceptors += interceptor
    }

    override fun trackEvent(
        event: StatisticsEvent,
        params: Map<StatisticsParam, Any?>,
        propertyOperation: StatisticsProperty.Operation?
    ) {
        // The optional property operation is applied before the event is sent on.
        if (propertyOperation != null) {
            incrementProperty(propertyOperation)
        }
        // The chain gets a mutable map holding this one event and a mutable copy of its params,
        // with offerEvents as its final step.
        StatisticsInterceptorChain(
            interceptors,
            ::offerEvents
        ).proceed(
            mutableMapOf(
                event to params.toMutableMap()
            )
        )
    }

    override fun setUserId(id: String?) {
        delegates.forEach { delegate ->
            delegate.setUserId(id)
        }
    }

    override fun setProperty(property: StatisticsProperty, value: Any?) {
        setProperties(mapOf(property to value))
    }

    override fun setProperties(properties: Map<StatisticsProperty, Any?>) {
        delegates.forEach { delegate ->
            delegate.offerProperties(
                properties
                    .mapKeys { (property: StatisticsProperty, _: Any?) -> property.processPropertyName() }
            )
        }
    }

    override fun incrementProperty(propertyOperation: StatisticsProperty.Operation) {
        delegates.forEach { delegate ->
            val value = when (propertyOperation) {
                is StatisticsProperty.Operation.Increment -> +1
                is StatisticsProperty.Operation.Decrement -> -1
            }
            // The property name gets the app prefix the same way as in setProperties.
            delegate.offerIncrementProperty(propertyOperation.property.processPropertyName(), value)
        }
    }

    fun offerEvents(events: Map<StatisticsEvent, Map<StatisticsParam, Any?>>) {
        for ((event: StatisticsEvent, params: Map<StatisticsParam, Any?>) in events) {
            for (delegate in delegates) {
                delegate.offerEvent(event, params)
            }
        }
    }


    /**
     * The app prefix is added only if the property asks for it and a prefix exists; e.g. prefix
     * "Pro" and name "Level" give "Pro Level".
     */
    fun StatisticsProperty.processPropertyName(): String = buildString {
        if (this@processPropertyName.withAppPrefix) {
            appPrefix?.let { append("$appPrefix ") }
        }
        append(name)
    }

}
