package cyvatix.context.subscriptions.shared.common.domain.ticket

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.subscriptions.shared.common.data.CommonSubscriptionsRepository

/** What a ticket's price alert is asked with: the ticket, its search and its price (default currency). */
data class TicketSubscriptionParams(
    val ticketSign: TicketSign,
    val searchId: String,
    val price: Double,
)

/** Makes a ticket's price-alert params from the search it was found in. */
fun interface CreateTicketSubscriptionParams {
    operator fun invoke(ticketSign: TicketSign, searchId: String, price: Double): TicketSubscriptionParams
}

/** Following a price needs a signed-in user. */
class NotAuthorizedException : IllegalStateException("Sign in to follow prices")

/** Follows a ticket's price; the user's subscriptions list shows it from then on. [subscribe] fails with [NotAuthorizedException] for a user who is not signed in. */
class AddTicketToSubscriptionsUseCase(
    private val repository: CommonSubscriptionsRepository,
    private val subscribe: suspend (TicketSubscriptionParams) -> Unit,
) {
    suspend operator fun invoke(params: TicketSubscriptionParams) {
        subscribe(params)
        repository.setSubscribed(params.ticketSign, isSubscribed = true)
    }
}
