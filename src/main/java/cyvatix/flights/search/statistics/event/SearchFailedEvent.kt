package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.flights.search.statistics.params.SearchFailedType
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.serialization.serializer

/**
 * Sent to both Snowplow and Firebase. "source" prefers the section and falls back to the feature
 * name. Either one is prefixed with ".".
 */
internal class SearchFailedEvent(
    searchSign: SearchSign,
    type: SearchFailedType,
    source: SearchSource,
) : SearchEvent(
    searchSign = searchSign,
    eventData = mapOf(
        // Serial name of the enum entry
        "error_info" to serializer<SearchFailedType>().descriptor.getElementName(type.ordinal),
        "source" to (source.section?.let { ".${it.origin}" } ?: source.feature.name.let { ".${it.origin}" }),
    ),
    trackingSystemData = arrayOf(
        TrackingSystemData.Snowplow(
            action = "failed",
            element = "search",
            customLabel = "search"
        ),
        TrackingSystemData.Firebase(
            eventName = "search_failed"
        )
    )
)
