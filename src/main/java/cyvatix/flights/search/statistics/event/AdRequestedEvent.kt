/*
 * Builds the Snowplow event for an ad request, which carries placement, type and explore id but no
 * ad context.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.model.PlacementStatistics
import cyvatix.flights.search.statistics.model.TypeStatistics
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * A null explore id becomes an empty string, so the explore_id key is always present.
 */
class AdRequestedEvent(
    searchSign: SearchSign,
    placement: PlacementStatistics,
    type: TypeStatistics,
    exploreId: String?,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "placement" to placement.value,
        "type" to type.value,
        "explore_id" to exploreId.orEmpty(),
    ),
    trackingSystems = arrayOf(TrackingSystemData.Snowplow("requested", "ad", "placement")),
)
