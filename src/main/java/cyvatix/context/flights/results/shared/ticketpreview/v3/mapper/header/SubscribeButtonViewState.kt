/*
 * Picks which subscribe button, if any, the ticket header shows for a subscription state. A null
 * result means no button. Each error state falls back to the button of the state before the failed
 * action, so the user can retry.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.header

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.header.subscribe.SubscribeButtonViewState
import cyvatix.context.subscriptions.shared.common.domain.common.SubscriptionAvailability

internal fun SubscribeButtonViewState(subscriptionState: TicketSubscriptionState): SubscribeButtonViewState? {
    return when (subscriptionState) {
        is TicketSubscriptionState.Unavailable -> {
            // The button is only shown when the user merely needs to authorize
            val isOnlyUnauthorized = subscriptionState.reasons.all { it is SubscriptionAvailability.Unavailable.Reason.NotAuthorized }
            if (isOnlyUnauthorized) {
                SubscribeButtonViewState.NotSubscribed
            } else {
                // Any other reason, alone or mixed with NotAuthorized, hides the button.
                null
            }
        }
        is TicketSubscriptionState.Unsubscribed -> SubscribeButtonViewState.NotSubscribed
        is TicketSubscriptionState.Subscribing -> SubscribeButtonViewState.Subscribing
        is TicketSubscriptionState.SubscribingError -> SubscribeButtonViewState.NotSubscribed
        is TicketSubscriptionState.Subscribed -> SubscribeButtonViewState.Subscribed
        is TicketSubscriptionState.Unsubscribing -> SubscribeButtonViewState.Unsubscribing
        is TicketSubscriptionState.UnsubscribingError -> SubscribeButtonViewState.Subscribed
    }
}
