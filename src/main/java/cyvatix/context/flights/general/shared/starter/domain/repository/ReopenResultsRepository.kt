package cyvatix.context.flights.general.shared.starter.domain.repository

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import kotlinx.coroutines.flow.Flow

/** Which new search the results of an old one reopen as, once the old one is restarted. */
interface ReopenResultsRepository {
    fun put(oldSign: SearchSign, newSign: SearchSign)
    fun observe(oldSign: SearchSign): Flow<SearchSign>
    fun recycle(oldSign: SearchSign)
}
