package cyvatix.context.flights.ticket.feature.sharing.domain.usecase

import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket

/** An image of the ticket where one fits, a link otherwise; nothing while sharing is off. */
class GetTicketSharingOptionUseCase(
    private val isTicketSharingEnabled: IsTicketSharingEnabledUseCase,
    private val shouldShareTicketByImage: ShouldShareTicketByImageUseCase,
) {
    operator fun invoke(ticket: Ticket, source: TicketSharingSource): TicketSharingOption? = when {
        !isTicketSharingEnabled() -> null
        shouldShareTicketByImage(ticket.itinerary, source) -> TicketSharingOption.Image
        else -> TicketSharingOption.Url
    }
}
