package cyvatix.context.flights.general.shared.filters.api.domain

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign

/** Whether some ticket of the search fits the searched airports exactly. */
interface HasFilteredTicketsByAirportIataUseCase {
    operator fun invoke(searchSign: SearchSign): Boolean
}
