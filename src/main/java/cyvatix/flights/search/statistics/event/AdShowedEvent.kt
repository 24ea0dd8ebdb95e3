/*
 * Builds the Snowplow event for a shown ad and converts an ad context into flat string params,
 * which the shown and clicked events nest under ad_context.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.model.AdContext
import cyvatix.flights.search.statistics.model.PlacementStatistics
import cyvatix.flights.search.statistics.model.TypeStatistics
import cyvatix.shared.statistics.api.TrackingSystemData

class AdShowedEvent(
    searchSign: SearchSign,
    placement: PlacementStatistics,
    type: TypeStatistics,
    adContext: AdContext,
    exploreId: String?,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "placement" to placement.value,
        "type" to type.value,
        "ad_context" to adContext.toMap(),
        "explore_id" to exploreId.orEmpty(),
    ),
    trackingSystems = arrayOf(TrackingSystemData.Snowplow("showed", "ad", "placement")),
)

/**
 * Each context kind yields its own keys: a media banner gives banner_url and click_url, and a
 * brand ticket gives airline, unified_price and banner.
 */
fun AdContext.toMap(): Map<String, String> =
    when (this) {
        is AdContext.MediaBannerContext -> {
            mapOf(
                "banner_url" to bannerUrl,
                "click_url" to clickUrl,
            )
        }
        is AdContext.BrandTicketContext -> {
            // A missing campaign name is sent as an empty string under banner.
            mapOf(
                "airline" to carrierName,
                "unified_price" to unifiedPrice,
                "banner" to campaignName.orEmpty(),
            )
        }
    }
