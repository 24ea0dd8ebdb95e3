/*
 * Builds the parameters reported when a search gets its id and sends them to Snowplow as
 * search/id_assigned. The source is given by its feature name, the tags are joined into one
 * string, and the expected price is serialized to JSON.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.flights.search.statistics.model.ExpectedPrice
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * joinToString uses its default ", " separator, so two tags with values a and b give "a, b". This
 * map is not filtered, so a null expectedPrice leaves a null value under expected_price.
 */
class SearchIdAssignedEvent(
    searchSign: String,
    source: SearchSource,
    searchTags: List<SearchTag>,
    expectedPrice: ExpectedPrice?,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "source" to source.feature.name,
        "search_tags" to searchTags.joinToString { it.getParameterValue() },
        "expected_price" to expectedPrice?.let { Json.encodeToString(it) },
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "id_assigned",
            category = "search",
            label = "search",
        ),
    ),
)
