package cyvatix.context.flights.ticket.feature.sharing

import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption

/** Starts sharing a ticket the way that suits it; null when it can't be shared. */
interface TicketSharingLauncher {
    suspend operator fun invoke(params: TicketSharingParams): TicketSharingOption?
}
