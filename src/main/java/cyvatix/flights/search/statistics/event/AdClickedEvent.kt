/*
 * Builds the Snowplow event for a clicked ad, carrying placement, type, click link, explore id and
 * the ad context.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.model.AdContext
import cyvatix.flights.search.statistics.model.PlacementStatistics
import cyvatix.flights.search.statistics.model.TypeStatistics
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * A null explore id is sent as an empty string, and the ad context is nested as the map produced
 * by AdContext.toMap.
 */
class AdClickedEvent(
    searchSign: SearchSign,
    placement: PlacementStatistics,
    type: TypeStatistics,
    clickUrl: String,
    adContext: AdContext,
    exploreId: String?,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "placement" to placement.value,
        "type" to type.value,
        "link" to clickUrl,
        "explore_id" to exploreId.orEmpty(),
        "ad_context" to adContext.toMap(),
    ),
    trackingSystems = arrayOf(TrackingSystemData.Snowplow("clicked", "ad", "placement")),
)
