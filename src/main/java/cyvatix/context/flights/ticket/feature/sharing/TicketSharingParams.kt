package cyvatix.context.flights.ticket.feature.sharing

import cyvatix.flights.search.shared.searchparams.SearchParams

/** What a ticket is shared with: its search, and when that search ran. */
data class TicketSharingParams(
    val searchSign: String,
    val searchParams: SearchParams,
    val searchTimestamp: Long,
)
