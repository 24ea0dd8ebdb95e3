/*
 * Builds the Snowplow event for a shown cashback informer, sending only the origin of its source.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.model.CashbackSource
import cyvatix.shared.statistics.api.TrackingSystemData

class CashbackInformerShowedEvent(
    searchSign: SearchSign,
    source: CashbackSource,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "source" to source.origin,
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow("showed", "search", "cashback_prop"),
    ),
)
