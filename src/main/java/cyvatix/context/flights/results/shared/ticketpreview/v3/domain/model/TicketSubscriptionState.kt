/*
 * Models a ticket's price subscription as exactly one state at a time: unavailable with its
 * reasons, or a step in the subscribe or unsubscribe cycle, where each request has its own
 * in-progress and error state.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

import cyvatix.context.subscriptions.shared.common.domain.common.SubscriptionAvailability

/** Whether the user follows a ticket's price, and the request under way. */
sealed class TicketSubscriptionState {
    data class Unavailable(val reasons: List<SubscriptionAvailability.Unavailable.Reason>) : TicketSubscriptionState()
    object Unsubscribed : TicketSubscriptionState()
    object Subscribing : TicketSubscriptionState()
    object SubscribingError : TicketSubscriptionState()
    object Subscribed : TicketSubscriptionState()
    object Unsubscribing : TicketSubscriptionState()
    object UnsubscribingError : TicketSubscriptionState()
}
