/*
 * Contract for sending events, a user id and user properties to an analytics backend;
 * PropertyTracker depends only on this interface, not on any concrete backend.
 */
package cyvatix.shared.statistics.api

interface StatisticsTracker {
    fun setUserId(id: String?)
    fun trackEvent(
        event: StatisticsEvent,
        params: Map<StatisticsParam, @JvmSuppressWildcards Any?> = emptyMap(),
        propertyOperation: StatisticsProperty.Operation? = null,
    )

    fun setProperty(property: StatisticsProperty, value: Any?)

    fun setProperties(properties: Map<StatisticsProperty, @JvmSuppressWildcards Any?>)

    fun incrementProperty(propertyOperation: StatisticsProperty.Operation)
}
