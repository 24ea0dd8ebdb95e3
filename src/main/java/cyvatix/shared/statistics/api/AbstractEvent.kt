/*
 * Base for events, holding their target tracking systems as a deduplicated set.
 */
package cyvatix.shared.statistics.api

abstract class AbstractEvent(
    vararg trackingSystemData: TrackingSystemData
) {
    val trackingSystemData: Set<TrackingSystemData> = trackingSystemData.toSet()
}
