/*
 * Gives each search tag the string that statistics report it by.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag

/** A search tag as the statistics name it. */
fun SearchTag.getParameterValue(): String = when (this) {
    // Known tags map to fixed snake_case names, while Other passes its own origin string through
    // unchanged.
    SearchTag.DestinationOpened -> "destination_opened"
    SearchTag.DestinationClosed -> "destination_closed"
    SearchTag.DestinationQuarantine -> "destination_quarantine"
    SearchTag.DestinationDirectForbidden -> "destination_direct_forbidden"
    is SearchTag.Other -> origin
}
