package cyvatix.context.flights.general.shared.engine.scope

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import io.reactivex.Completable

/** Runs alongside each search: subscribed when it is created, disposed when it is recycled. */
interface SearchScopeObserver {
    fun onSearchCreated(sign: SearchSign): Completable

    fun onSearchRecycled(sign: SearchSign) = Unit
}
