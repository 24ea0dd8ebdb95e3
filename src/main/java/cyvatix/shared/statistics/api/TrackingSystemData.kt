package cyvatix.shared.statistics.api

/**
 * The name that an event carries in one tracking system.
 */
sealed class TrackingSystemData {
    data class Snowplow(val action: String, val category: String, val label: String? = null) : TrackingSystemData() {
        companion object {
            /** An event named as Snowplow's action, entity and event; the entity is its category, the event its label. */
            operator fun invoke(action: String, entity: String, event: String) = Snowplow(action, category = entity, label = event)
        }
    }
    data class AppsFlyer(val event: String) : TrackingSystemData()
    data class Firebase(val name: String) : TrackingSystemData()
    data class IxreNia(val value: String) : TrackingSystemData()
}
