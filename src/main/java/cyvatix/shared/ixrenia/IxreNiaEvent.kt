/*
 * Base for events routed to IxreNia tracking, each carrying an event name and a parameter map.
 */
package cyvatix.shared.ixrenia

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

abstract class IxreNiaEvent(
    val params: Map<String, Any?> = mapOf(),
    eventName: String
) : StatisticsEvent(
    TrackingSystemData.IxreNia(eventName)
) {
    /**
     * Name-first overload that forwards its arguments in swapped order.
     */
    constructor(stableKey: String, extendedProperties: Map<String, Any?>) : this(extendedProperties, stableKey)
}
