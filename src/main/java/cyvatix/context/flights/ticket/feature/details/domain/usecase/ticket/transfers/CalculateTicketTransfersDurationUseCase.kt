/*
 * Computes the total waiting time of a ticket by folding the Transfer steps of all its segments
 * into one Duration.
 */
package cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import java.time.Duration

/** The time that the ticket's transfers take together. */
class CalculateTicketTransfersDurationUseCase {

    /**
     * For example, transfers of 1h and 2h30m in two segments give 3h30m, and a ticket with no
     * transfers gives Duration.ZERO.
     */
    operator fun invoke(ticket: Ticket): Duration = ticket.itinerary
        .flatMap { segment -> segment.steps.filterIsInstance<SegmentStep.Transfer>() }
        .fold(Duration.ZERO) { total, transfer -> total + transfer.duration }
}
