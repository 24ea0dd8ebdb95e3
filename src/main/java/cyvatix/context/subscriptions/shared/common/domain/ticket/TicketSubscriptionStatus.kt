/*
 * Three states of a ticket's price alert; only Unavailable carries data, so the other two are
 * singletons.
 */
package cyvatix.context.subscriptions.shared.common.domain.ticket

import cyvatix.context.subscriptions.shared.common.domain.common.SubscriptionAvailability

/** Whether the user follows a ticket's price. */
sealed class TicketSubscriptionStatus {
    /**
     * Holds the reasons; GetTicketsSubscriptionStatusUseCase gives NotAuthorized.
     */
    data class Unavailable(val availability: SubscriptionAvailability.Unavailable) : TicketSubscriptionStatus()
    object Subscribed : TicketSubscriptionStatus()
    object Unsubscribed : TicketSubscriptionStatus()
}
