package cyvatix.context.flights.general.shared.starter.domain.usecase

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.flights.search.shared.searchparams.SearchParams

/** The tickets with a price subscription among those of a search with these params. */
interface GetSubscribedTicketsBySearchParamsUseCase {
    operator fun invoke(searchParams: SearchParams): List<TicketSign>
}
