/*
 * Turns the subscriptions module's ticket status into the preview's subscription state.
 */
package cyvatix.context.flights.results.shared.results.domain.mapper

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.context.subscriptions.shared.common.domain.ticket.TicketSubscriptionStatus

/**
 * Each case maps to its namesake; Unavailable carries its availability's reasons along.
 */
fun TicketSubscriptionState(status: TicketSubscriptionStatus): TicketSubscriptionState = when (status) {
    is TicketSubscriptionStatus.Unavailable -> TicketSubscriptionState.Unavailable(status.availability.reasons)
    TicketSubscriptionStatus.Subscribed -> TicketSubscriptionState.Subscribed
    TicketSubscriptionStatus.Unsubscribed -> TicketSubscriptionState.Unsubscribed
}
