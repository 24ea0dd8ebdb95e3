package cyvatix.context.flights.ticket.shared.details.model.data

import cyvatix.context.flights.general.shared.engine.model.lastRequestId
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.ticket.shared.details.model.domain.SearchInfo

/** Reads one search's info, as it stands now, from the search engine; [market] is the user's region. */
class TicketSearchInfoDataSource(
    private val searchSign: SearchSign,
    private val searchRepository: SearchRepository,
    private val market: () -> String,
) {

    fun get(): SearchInfo {
        val status = searchRepository.getStatus(searchSign)
        return SearchInfo(
            sign = searchSign,
            id = status.meta.requestsMeta.takeIf { it.isNotEmpty() }?.let { status.meta.lastRequestId },
            params = searchRepository.getParams(searchSign),
            market = market(),
            status = status,
        )
    }
}
