package cyvatix.context.flights.general.shared.engine.usecase.status

import cyvatix.context.flights.general.shared.engine.model.closestTimestamp
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign

/**
 * Whether the prices of the search with this sign are out of date: it finished longer ago than its
 * lifetime. A search that has not finished is never expired.
 */
class IsSearchExpiredUseCase(
    private val getSearchStatus: GetSearchStatusUseCase,
    private val isSearchExpiredByDateTime: IsSearchExpiredByDateTimeUseCase,
) {
    operator fun invoke(sign: SearchSign): Boolean {
        val status = getSearchStatus(sign)
        return isSearchExpiredByDateTime(sign, status.meta.closestTimestamp.takeIf { status.isFinished })
    }
}
