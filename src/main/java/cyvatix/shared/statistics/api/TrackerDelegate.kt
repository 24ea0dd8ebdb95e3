/*
 * Each delegate receives events and a user id; property updates are optional, because both
 * property methods default to doing nothing.
 */
package cyvatix.shared.statistics.api

/**
 * One tracking system, fed by [CompositeTracker].
 */
interface TrackerDelegate {
    fun offerEvent(event: StatisticsEvent, params: Map<StatisticsParam, @JvmSuppressWildcards Any?>)

    fun setUserId(id: String?)

    fun offerProperties(properties: Map<String, @JvmSuppressWildcards Any?>) = Unit

    fun offerIncrementProperty(name: String, value: Int) = Unit
}
