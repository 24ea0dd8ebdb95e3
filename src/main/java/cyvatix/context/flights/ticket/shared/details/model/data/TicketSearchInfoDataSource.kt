/*
 * Builds a SearchInfo for the one search fixed at construction. Every get queries both
 * repositories and the market function again, so each call reflects the search's current state.
 */
package cyvatix.context.flights.ticket.shared.details.model.data

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.ticket.shared.details.model.domain.SearchInfo

/** Reads one search's info, as it stands now, from the search engine; [market] is the user's region. */
class TicketSearchInfoDataSource(
    private val searchSign: SearchSign,
    private val searchRepository: SearchRepository,
    private val searchResultRepository: SearchResultRepository,
    private val market: () -> String,
) {

    /**
     * id stays null while the result repository holds no result for the sign.
     */
    fun get(): SearchInfo = SearchInfo(
        sign = searchSign,
        id = searchResultRepository.get(searchSign)?.id?.origin,
        params = searchRepository.getParams(searchSign),
        market = market(),
        status = searchRepository.getStatus(searchSign),
    )
}
