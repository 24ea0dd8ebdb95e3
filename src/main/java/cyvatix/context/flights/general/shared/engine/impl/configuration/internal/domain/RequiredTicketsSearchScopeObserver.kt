/*
 * Passes each change in a search's set of required ticket signs to the changes use case. Lists
 * with the same sign set, in any order, are dropped. The first list only seeds scan, so the
 * handler first runs on the second distinct set.
 */
package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.ObserveRequiredTicketsUseCase
import io.reactivex.Completable

class RequiredTicketsSearchScopeObserver(
    private val observeRequiredTickets: ObserveRequiredTicketsUseCase,
    private val handleRequiredTicketsChangesUseCase: HandleRequiredTicketsChangesUseCase,
) : SearchScopeObserver {

    override fun onSearchCreated(sign: SearchSign): Completable {
        return observeRequiredTickets(sign)
            .distinctUntilChanged { tickets -> tickets.map { it.sign }.toSet() }
            .scan { old, new ->
                handleRequiredTicketsChangesUseCase(sign, old, new)
                // Becomes the old list for the next change.
                new
            }
            .ignoreElements()
    }
}
