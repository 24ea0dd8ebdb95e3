/*
 * Returns the repository's current SearchInfo on each call; nothing is kept between calls.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain

import cyvatix.context.flights.ticket.shared.details.model.data.SearchInfoRepository

class GetSearchInfoUseCase(private val repository: SearchInfoRepository) {

    operator fun invoke(): SearchInfo = repository.getSearchInfo()
}
