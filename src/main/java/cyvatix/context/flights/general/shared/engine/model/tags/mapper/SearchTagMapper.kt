/*
 * Turns a search tag string from the server into a SearchTag; any string other than the four known
 * names is kept whole as SearchTag.Other rather than dropped.
 */
package cyvatix.context.flights.general.shared.engine.model.tags.mapper

import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag

object SearchTagMapper {
    fun map(tag: String): SearchTag = when (tag) {
        "destination_opened" -> SearchTag.DestinationOpened
        "destination_closed" -> SearchTag.DestinationClosed
        "destination_quarantine" -> SearchTag.DestinationQuarantine
        "destination_direct_forbidden" -> SearchTag.DestinationDirectForbidden
        else -> SearchTag.Other(tag)
    }
}
