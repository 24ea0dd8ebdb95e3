package cyvatix.context.flights.ticket.shared.navigation

import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams

/** A screen of the ticket product. */
sealed class TicketProductTarget {
    data class Details(val params: TicketInitialParams) : TicketProductTarget()
    /** A ticket opened from a price subscription. */
    data class SubscriptionDetails(val params: TicketInitialParams) : TicketProductTarget()
    data class Sharing(val sharingParams: TicketSharingParams) : TicketProductTarget()
}
