package cyvatix.context.flights.ticket.shared.details.model.domain

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.shared.searchparams.SearchParams

/** The search that a ticket screen shows a ticket of: its ids, what it asked, its market and status. */
data class SearchInfo(
    val sign: SearchSign,
    /** The server's id of the search; null until its first result. */
    val id: String?,
    val params: SearchParams,
    val market: String,
    val status: SearchStatus,
) {
    val isSearchFinished: Boolean get() = status.isFinished()
}
