/*
 * Defines the starting proposals state, whose content holds only a loading gate item; the builder
 * also returns it for an uninitialized ticket result.
 */
package cyvatix.context.flights.ticket.feature.proposals.viewstate

import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.LoadingGateViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ProposalsContentViewState

internal val initialState =
  ProposalsViewState(ProposalsContentViewState.Items(listOf(LoadingGateViewState)))
