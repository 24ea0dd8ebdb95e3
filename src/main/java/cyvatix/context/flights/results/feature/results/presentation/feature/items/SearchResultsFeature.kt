/*
 * Turns the results-and-filters updates for one search sign into results-screen effects.
 * Placeholders come first. Then each accepted update gives a no-results state, a filters-too-hard
 * state or refreshed ticket content. Each update is paired with the one before it so that filter
 * changes can be detected. The visible tickets' subscription states are fetched through a suspend
 * call bridged into Rx before the effects are built.
 */
package cyvatix.context.flights.results.feature.results.presentation.feature.items

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.results.feature.results.domain.HasFiltersChangedUseCase
import cyvatix.context.flights.results.feature.results.domain.ObserveResultsAndFiltersUseCase
import cyvatix.context.flights.results.feature.results.domain.model.ResultsAndFilters
import cyvatix.context.flights.results.feature.results.presentation.ResultsEffect
import cyvatix.context.flights.results.feature.results.presentation.ViewEvent
import cyvatix.context.flights.results.feature.results.presentation.StateChange
import cyvatix.context.flights.results.feature.results.presentation.failOnError
import cyvatix.context.flights.results.feature.results.presentation.viewstate.ResultsViewState
import cyvatix.context.flights.results.shared.results.domain.mapper.TicketSubscriptionState
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.context.subscriptions.shared.common.domain.ticket.GetTicketsSubscriptionStatusUseCase
import cyvatix.library.util.isNotNullNorEmpty
import cyvatix.library.util.zipWithPrevious

import io.reactivex.Observable
import io.reactivex.rxkotlin.flatMapIterable
import kotlinx.coroutines.rx2.rxSingle

/**
 * defaultSortingType is used only to build the starting previous value that the first update is
 * compared against.
 */
class SearchResultsFeature(
    private val observeResultsAndFilters: ObserveResultsAndFiltersUseCase,
    private val getSearchStatus: GetSearchStatusUseCase,
    private val hasFiltersChanged: HasFiltersChangedUseCase,
    private val defaultSortingType: SortType,
    private val getTicketsSubscriptionStatus: GetTicketsSubscriptionStatusUseCase,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase
) : ResultsFeature {

    override fun observe(
        sign: String,
        state: Observable<ResultsViewState>
    ): Observable<ResultsEffect> {
        // flatMapSingle merges the lookups as they finish, so effects from a later update can come
        // out before those of an earlier one if its lookup finishes sooner.
        return observeResultsAndFilters(sign)
            .skipWhile { filteredResult ->
                val filteredResultIsEmpty = filteredResult.filteredResult?.isEmpty() ?: true
                // Leading updates are dropped while the filtered result is null or empty and the
                // search is not finished; after one update passes, skipWhile never skips again.
                filteredResultIsEmpty && filteredResult.status !is SearchStatus.Finished
            }
            .zipWithPrevious(
                initial = ResultsAndFilters(
                    sortType = defaultSortingType
                )
            )
            .filter { (_, current) ->
                current.pureResult?.getAllTickets().isNotNullNorEmpty() || current.status is SearchStatus.Finished
            }
            .flatMapSingle { (previous, current) ->
                rxSingle {
                    // Subscription states are looked up only for the filtered result's tickets
                    // list, and an empty list is sent when there is no filtered result.
                    getTicketSubscriptionStates(sign, current.filteredResult?.tickets ?: emptyList())
                }.map { subscriptionStates ->
                    buildStateChanges(sign, previous, current, subscriptionStates)
                }
            }
            .flatMapIterable()
            .startWith(StateChange.ShowPlaceholders)
            .failOnError()
    }

    /**
     * Chooses the effects for one update, trying the cases in a fixed order.
     */
    private fun buildStateChanges(
        sign: String,
        previous: ResultsAndFilters,
        current: ResultsAndFilters,
        subscriptionStates: Map<TicketSign, TicketSubscriptionState>
    ): List<ResultsEffect> {
        // A null unfiltered result or summary meta yields an empty list, so nothing is emitted for
        // that update.
        val pureResult = current.pureResult ?: return emptyList()
        val meta = pureResult.meta ?: return emptyList()

        // The status is read now rather than taken from current.status, so it can be newer than
        // the update being handled.
        val searchStatus = getSearchStatus(sign)
        val filteredResult = current.filteredResult

        // Required tickets go first and are removed from the rest: tickets [A, B, C] with required
        // [B] give [B, A, C]; null when there is no filtered result.
        val tickets = filteredResult?.let { result -> result.requiredTickets + result.getTicketsWithoutRequired() }

        val allTickets = pureResult.requiredTickets + pureResult.getTicketsWithoutRequired()
        val softTickets = pureResult.softTickets

        // This case holds only for a finished search whose unfiltered result has neither regular
        // nor soft tickets.
        val noResults = searchStatus.isFinished() &&
            allTickets.isEmpty() &&
            softTickets.isEmpty()

        // By default the summary counts decide: filteredTicketsCount 0 with totalTicketsCount 12
        // and no soft tickets gives true.
        var filterTooHard = meta.filteredTicketsCount == 0
            && meta.totalTicketsCount > 0
            && softTickets.isEmpty()

        // Without search v3 the filters are too hard when they leave none of the found tickets
        if (searchStatus.isFinished() && isSearchV3Enabled.invoke().not()) {
            // With 5 found tickets and a filtered list that is null or empty, this gives true;
            // with 0 found tickets it gives false, leaving that case to noResults.
            filterTooHard = if (allTickets.isNotEmpty()) {
                tickets.isNullOrEmpty()
            } else {
                false
            }
        }

        // noResults is checked first, so an empty finished search never shows filters-too-hard,
        // and filters-too-hard applies only once the search is finished.
        return when {
            noResults -> listOf(StateChange.ShowNoResults)
            searchStatus.isFinished() && filterTooHard -> listOf(StateChange.ShowFiltersTooHard(searchSummary = meta))
            else -> {
                val hasFiltersChanged = hasFiltersChanged(previous, current, searchStatus)

                // This branch needs a filtered result: with none, checkNotNull throws
                // IllegalStateException before the !! is reached. ScrollToTop follows the content
                // change only when filters changed, and listOfNotNull drops it otherwise.
                val effects = listOfNotNull(
                    StateChange.InvalidateContent(
                        tickets = checkNotNull(tickets),
                        isAnyFilterEnabled = current.headFilter?.isEnabled ?: false,
                        filtersChanged = hasFiltersChanged,
                        isSoftFilters = filteredResult!!.isSoftFilters,
                        ticketsSubscriptionStates = subscriptionStates,
                        searchSummary = pureResult.meta,
                        softTickets = softTickets
                    ),
                    ViewEvent.ScrollToTop(false).takeIf { hasFiltersChanged }
                )
                return effects
            }
        }
    }

    /**
     * Turns each ticket's signature into a TicketSign, asks for the statuses for this search, and
     * keys each wrapped status by its sign; associate keeps the last pair for a repeated sign.
     */
    private suspend fun getTicketSubscriptionStates(
        sign: String,
        tickets: List<Ticket>
    ): Map<TicketSign, TicketSubscriptionState> {
        return getTicketsSubscriptionStatus(
            searchId = sign,
            ticketSigns = tickets.map { TicketSign(it.signature) }
        ).associate { (ticketSign, status) -> ticketSign to TicketSubscriptionState(status) }
    }

    /**
     * Subtracting a set removes every occurrence of any required ticket and keeps the rest in
     * order.
     */
    private fun SearchResult.getTicketsWithoutRequired() =
        tickets - requiredTickets.toSet()

    /**
     * Concatenates every ticket group, duplicates included; observe uses it only to test whether
     * the unfiltered result has any ticket.
     */
    private fun SearchResult.getAllTickets(): List<Ticket> {
        return requiredTickets + tickets + softTickets + brandTickets.values + hiddenGatesTickets
    }
}
