package context.trap.shared.feed.domain

import cyvatix.shared.places.DestinationId

/** The analytics parameter that names a destination. */
fun DestinationId.toStatisticsParameter(): Pair<String, String> = when (this) {
    is DestinationId.Iata -> "destination" to code
    is DestinationId.ArkId -> "destination_id" to value
}
