package cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket

/** How many transfers the ticket has, over all its segments. */
class CountTicketTransfersUseCase {

    operator fun invoke(ticket: Ticket): Int = ticket.itinerary.sumOf { segment -> segment.steps.count { it is SegmentStep.Transfer } }
}
