/*
 * Starts foreground searches and restarts stale ones.
 * StartForegroundSearchAndRecyclePreviousUseCase starts the new search, lets the caller act on its
 * sign, binds it to the owner, and only then recycles the search the owner showed before.
 * RestartForegroundSearchUseCase reads the old search's start params and owner, then takes that
 * path. Its before callback carries result params, required tickets and the opened ticket over, so
 * they are on the new search before the owner switches to it.
 */
package cyvatix.context.flights.general.shared.starter.domain.usecase.start

import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.StartSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.interaction.RecycleSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchStartParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.MigrateResultParamsToNewSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.AddRequiredTicketUseCase
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.MigrateRequiredTicketsToNewSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase
import cyvatix.context.flights.general.shared.starter.domain.model.ForegroundSearchOwner
import cyvatix.context.flights.general.shared.starter.domain.repository.CurrentForegroundSearchSignRepository
import cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground.GetOwnerOfForegroundSearchUseCase
import cyvatix.flights.search.shared.searchparams.SearchParams

/** Starts a search for a screen in place of the search that it showed, which is dropped. */
class StartForegroundSearchAndRecyclePreviousUseCase(
    private val startSearch: StartSearchUseCase,
    private val recycleSearch: RecycleSearchUseCase,
    private val repository: CurrentForegroundSearchSignRepository,
) {
    operator fun invoke(params: SearchParams, source: SearchSource, owner: ForegroundSearchOwner, before: (SearchSign) -> Unit = {}): SearchSign {
        // Read before set, because set replaces the owner's sign and the previous one could no
        // longer be found.
        val previous = repository.get(owner)
        val sign = startSearch(params, source)
        // The callback runs after the start but before set, so whatever it adds is on the new
        // search when the owner switches. If it throws, the owner keeps the old search and nothing
        // is recycled.
        before(sign)
        repository.set(sign, owner)
        // On an owner's first search, previous is null and nothing is recycled.
        previous?.let(recycleSearch::invoke)
        return sign
    }
}

/**
 * Starts again a search whose prices are out of date, with what it was started with, its filters
 * and its required tickets (the opened ticket among them), and gives the new search's sign.
 */
class RestartForegroundSearchUseCase(
    private val migrateRequiredTickets: MigrateRequiredTicketsToNewSearchUseCase,
    private val migrateResultParams: MigrateResultParamsToNewSearchUseCase,
    private val startForegroundSearchAndRecyclePrevious: StartForegroundSearchAndRecyclePreviousUseCase,
    private val getOwnerOfForegroundSearch: GetOwnerOfForegroundSearchUseCase,
    private val getSearchStartParams: GetSearchStartParamsUseCase,
    private val isSearchTerminated: IsSearchTerminatedUseCase,
    private val addRequiredTicket: AddRequiredTicketUseCase,
) {
    operator fun invoke(sign: SearchSign, openedTicket: TicketSign?): SearchSign {
        val (params, source) = getSearchStartParams(sign)
        // A search that no screen shows is restarted as a RESULTS search.
        val owner = getOwnerOfForegroundSearch(sign) ?: ForegroundSearchOwner.RESULTS
        // A terminated search has no result params left to carry over.
        val keepResultParams = !isSearchTerminated(sign)
        return startForegroundSearchAndRecyclePrevious(params, source, owner) { newSign ->
            if (keepResultParams) migrateResultParams(sign, newSign)
            migrateRequiredTickets(sign, newSign)
            // The opened ticket is added after the migrated ones, with reason SCREEN_OPENED; a
            // null openedTicket adds nothing.
            openedTicket?.let { addRequiredTicket(newSign, it, RequiredTicketReason.SCREEN_OPENED) }
        }
    }
}
