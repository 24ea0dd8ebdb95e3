package cyvatix.context.flights.results.feature.filters.presentation.statistics

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

/** The events of the results' filters screen. */
sealed class FiltersEvent(trackingSystemData: TrackingSystemData) : StatisticsEvent(trackingSystemData) {
    /** The filters were applied; its params are the filters' stat data. */
    object Applied : FiltersEvent(TrackingSystemData.Snowplow(action = "applied", category = "filters"))
}
