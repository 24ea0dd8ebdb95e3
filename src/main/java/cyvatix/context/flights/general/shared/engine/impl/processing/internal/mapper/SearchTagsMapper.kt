/*
 * A null tag list yields an empty list; otherwise SearchTagMapper turns each string into a
 * SearchTag, keeping the order.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.general.shared.engine.model.tags.mapper.SearchTagMapper

internal object SearchTagsMapper {
    fun map(tags: List<String>?): List<SearchTag> {
        val searchTags = tags ?: emptyList()
        return searchTags.map(SearchTagMapper::map)
    }
}
