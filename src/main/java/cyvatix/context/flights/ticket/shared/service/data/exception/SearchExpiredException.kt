package cyvatix.context.flights.ticket.shared.service.data.exception

/** The ticket's search is too old for its offers to be bought; the last known ticket may come with it. */
class SearchExpiredException : Exception("The search has expired")
