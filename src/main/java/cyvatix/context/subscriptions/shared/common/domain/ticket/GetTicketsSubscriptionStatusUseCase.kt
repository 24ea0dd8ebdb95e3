package cyvatix.context.subscriptions.shared.common.domain.ticket

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.subscriptions.shared.common.domain.common.SubscriptionAvailability

/**
 * The price-alert status of a search's tickets. Following a ticket needs a signed-in user; without
 * one, every ticket's alert is unavailable for that reason.
 */
class GetTicketsSubscriptionStatusUseCase(private val isAuthorized: () -> Boolean) {

    suspend operator fun invoke(searchId: String, ticketSigns: List<TicketSign>): List<Pair<TicketSign, TicketSubscriptionStatus>> =
        ticketSigns.map { sign ->
            sign to if (isAuthorized()) {
                TicketSubscriptionStatus.Unsubscribed
            } else {
                TicketSubscriptionStatus.Unavailable(
                    SubscriptionAvailability.Unavailable(listOf(SubscriptionAvailability.Unavailable.Reason.NotAuthorized))
                )
            }
        }
}
