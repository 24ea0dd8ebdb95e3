package cyvatix.context.flights.ticket.product.navigation

import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget

/** Opens the ticket product's screens inside its host. */
interface TicketProductInternalRouter {
    fun openDetails(target: TicketProductTarget.Details)
    fun openSubscriptionDetails(target: TicketProductTarget.SubscriptionDetails)

    /** Starts sharing and returns the option that was started, or null when none applies. */
    suspend fun openSharing(target: TicketProductTarget.Sharing): TicketSharingOption?
    fun close()
}
