/*
 * Each case is handled by exactly one branch of ResultsViewState.reduce. The Show*,
 * InvalidateContent and ShowSearchFail cases replace the content; the remaining cases change one
 * flag and leave the content alone.
 */
package cyvatix.context.flights.results.feature.results.presentation

import cyvatix.context.flights.general.shared.engine.SearchError
import cyvatix.context.flights.general.shared.engine.model.Meta
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.results.shared.metropolitan.MetropolitanSwitchModeViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState

/** A change of the results screen's state. */
sealed class StateChange : ResultsEffect {
    /** No tickets yet: the list shows placeholders. */
    object ShowPlaceholders : StateChange()

    /**
     * Replaces the content only; progress, filter availability and the metropolitan view keep
     * their values.
     */
    object ShowNoResults : StateChange()

    /** Tickets were found, but the filters leave none. */
    data class ShowFiltersTooHard(val searchSummary: Meta) : StateChange()

    /**
     * reduce replaces the content with a Tickets content built from these values, both the strict
     * and the soft ticket lists.
     */
    data class InvalidateContent(
        val tickets: List<Ticket>,
        val isAnyFilterEnabled: Boolean,
        val filtersChanged: Boolean,
        val isSoftFilters: Boolean,
        val ticketsSubscriptionStates: Map<TicketSign, TicketSubscriptionState>,
        val searchSummary: Meta?,
        val softTickets: List<Ticket>,
    ) : StateChange()

    /**
     * Besides replacing the content, reduce also hides the progress.
     */
    data class ShowSearchFail(val error: SearchError) : StateChange()

    /**
     * Leaves the content unchanged.
     */
    data class ChangeProgressVisibility(val isVisible: Boolean) : StateChange()

    data class ChangeFiltersAvailability(val isAvailable: Boolean) : StateChange()

    /**
     * Replaces only the metropolitan part of the state.
     */
    data class UpdateMetropolitanView(val state: MetropolitanSwitchModeViewState) : StateChange()
}
