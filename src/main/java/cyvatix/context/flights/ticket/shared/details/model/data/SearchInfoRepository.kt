/*
 * Passes on the SearchInfo that TicketSearchInfoDataSource builds on each call; nothing is cached
 * here.
 */
package cyvatix.context.flights.ticket.shared.details.model.data

import cyvatix.context.flights.ticket.shared.details.model.domain.SearchInfo

class SearchInfoRepository(private val dataSource: TicketSearchInfoDataSource) {

    fun getSearchInfo(): SearchInfo = dataSource.get()
}
