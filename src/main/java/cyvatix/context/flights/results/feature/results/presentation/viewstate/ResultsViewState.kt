/*
 * An immutable description of the results screen. reduce returns a copy with one StateChange
 * applied. The content holds exactly one kind of screen at a time, starting with placeholders,
 * while progress, filter availability and the metropolitan view change independently of it.
 */
package cyvatix.context.flights.results.feature.results.presentation.viewstate

import cyvatix.context.flights.general.shared.engine.SearchError
import cyvatix.context.flights.general.shared.engine.model.Meta
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.results.feature.results.presentation.StateChange
import cyvatix.context.flights.results.shared.metropolitan.MetropolitanSwitchModeViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState

/** What the results screen shows. */
data class ResultsViewState(
    val content: Content = Content.Placeholders,
    val isProgressVisible: Boolean = false,
    val isFiltersAvailable: Boolean = false,
    val metropolitan: MetropolitanSwitchModeViewState = MetropolitanSwitchModeViewState.Hidden,
) {
    /**
     * Sealed, so exactly one of these contents is shown, and every case must be handled wherever
     * the content is switched on.
     */
    sealed class Content {
        object Placeholders : Content()
        object NoResults : Content()
        data class FiltersTooHard(val searchSummary: Meta) : Content()
        data class SearchFail(val error: SearchError) : Content()
        /**
         * Built only from an InvalidateContent change; every field is copied from it except
         * filtersChanged.
         */
        data class Tickets(
            val tickets: List<Ticket>,
            val softTickets: List<Ticket>,
            val isAnyFilterEnabled: Boolean,
            val isSoftFilters: Boolean,
            val ticketsSubscriptionStates: Map<TicketSign, TicketSubscriptionState>,
            val searchSummary: Meta?,
        ) : Content()
    }

    /**
     * The when covers every StateChange case, so adding a case requires a branch here. Only
     * ShowSearchFail changes two fields. Example: with progress visible, ShowSearchFail gives
     * SearchFail content with progress hidden, while ShowNoResults gives NoResults content with
     * progress still visible.
     */
    fun reduce(change: StateChange): ResultsViewState = when (change) {
        // The object cases are matched by equality with the singleton, without an is check.
        StateChange.ShowPlaceholders -> copy(content = Content.Placeholders)
        StateChange.ShowNoResults -> copy(content = Content.NoResults)
        is StateChange.ShowFiltersTooHard -> copy(content = Content.FiltersTooHard(change.searchSummary))
        is StateChange.ShowSearchFail -> copy(content = Content.SearchFail(change.error), isProgressVisible = false)
        is StateChange.InvalidateContent -> copy(
            content = Content.Tickets(
                tickets = change.tickets,
                softTickets = change.softTickets,
                isAnyFilterEnabled = change.isAnyFilterEnabled,
                isSoftFilters = change.isSoftFilters,
                ticketsSubscriptionStates = change.ticketsSubscriptionStates,
                searchSummary = change.searchSummary,
            )
        )
        is StateChange.ChangeProgressVisibility -> copy(isProgressVisible = change.isVisible)
        is StateChange.ChangeFiltersAvailability -> copy(isFiltersAvailable = change.isAvailable)
        is StateChange.UpdateMetropolitanView -> copy(metropolitan = change.state)
    }
}
