package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain

import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams

// Replaces the ticket signs of the params with the signs of the new required tickets.
internal class SearchResultParamsUpdater(
    private val newRequiredTickets: List<RequiredTicket>,
) : (SearchResultParams) -> SearchResultParams {
    /**
     * Duplicate signs collapse into one set entry; an empty ticket list clears all ticket signs,
     * other params stay unchanged.
     */
    override fun invoke(old: SearchResultParams): SearchResultParams {
        return old.copy(
            ticketSigns = newRequiredTickets.map { it.sign }.toSet(),
        )
    }
}
