/*
 * Reports a failed search to both Snowplow and Firebase, describing it by the serial name of its
 * SearchFailedType entry and by where the search came from.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.flights.search.statistics.params.SearchFailedType
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.serialization.serializer

/**
 * Indexing by ordinal works because an enum descriptor lists entries in declaration order, and
 * serializer() needs SearchFailedType to be serializable. Source becomes a dot plus section when
 * section is non-null, otherwise a dot plus the feature's name.
 */
internal class SearchFailedEvent(
    searchSign: SearchSign,
    type: SearchFailedType,
    source: SearchSource,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        // Serial name of the enum entry
        "error_info" to serializer<SearchFailedType>().descriptor.getElementName(type.ordinal),
        "source" to (source.section?.let { ".$it" } ?: ".${source.feature.name}"),
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "failed",
            category = "search",
            label = "search"
        ),
        TrackingSystemData.Firebase(
            name = "search_failed"
        )
    )
)
