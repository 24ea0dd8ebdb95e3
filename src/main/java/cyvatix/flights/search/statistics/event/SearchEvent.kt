package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * An event of a running search: [SearchStatistics][cyvatix.flights.search.statistics.SearchStatistics]
 * sends its [params] with the search's ids to each of its tracking systems.
 */
abstract class SearchEvent(
    val searchSign: SearchSign,
    val params: Map<String, Any?>,
    trackingSystems: Array<TrackingSystemData>,
) : StatisticsEvent(*trackingSystems)
