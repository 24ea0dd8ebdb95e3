/*
 * Maps old search signs to their replacements in a StateFlow, so observers of an old sign receive
 * its new sign, including one put before they subscribed.
 */
package cyvatix.context.flights.general.shared.starter.data

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.starter.domain.repository.ReopenResultsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

internal class ReopenResultsRepositoryImpl : ReopenResultsRepository {

    private val storage: MutableStateFlow<Map<SearchSign, SearchSign>> = MutableStateFlow(emptyMap())

    override fun put(oldSign: SearchSign, newSign: SearchSign) {
        storage.tryEmit(storage.value + (oldSign to newSign))
    }

    /**
     * Any later change to the map re-emits the same new sign, because each new state is mapped
     * again. After recycle, the key maps to null, which filterNotNull drops.
     */
    override fun observe(oldSign: SearchSign): Flow<SearchSign> = storage
        .map { it[oldSign] }
        .filterNotNull()

    override fun recycle(oldSign: SearchSign) {
        storage.tryEmit(storage.value - oldSign)
    }
}
