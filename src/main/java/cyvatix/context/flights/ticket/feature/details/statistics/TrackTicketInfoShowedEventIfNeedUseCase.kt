/*
 * Sends the ticket-info-showed event at most once per use-case instance and keeps a per-ticket
 * render count in TicketInfoStatesRepository. The count for a search sign and ticket sign is read,
 * raised by one and written back before the event is sent with it. Later calls on the same
 * instance do nothing.
 */
package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.search.statistics.ticket.TicketInfoState
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesRepository
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends the ticket-info-showed event once per ticket screen: each showing of the ticket in the
 * search counts one more render.
 */
class TrackTicketInfoShowedEventIfNeedUseCase(
    private val trackTicketInfoShowedEvent: TrackTicketInfoShowedEventUseCase,
    private val ticketInfoStatesRepository: TicketInfoStatesRepository,
) {

    /**
     * Starts true and is cleared by the first call, so one instance lets through a single event,
     * even when called from several threads.
     */
    private val inNeedTrack = AtomicBoolean(true)

    operator fun invoke(searchSign: SearchSign, ticket: Ticket, source: TicketOpenSource) {
        if (inNeedTrack.getAndSet(false)) {
            // A ticket with no stored state starts from 0, so its first showing counts 1. A stored
            // count of 2 becomes 3.
            val renderCounter = (ticketInfoStatesRepository.getTicketState(searchSign, ticket.sign)?.renderCounter ?: 0) + 1
            // The new count is saved before the event is sent, so the next instance counts on from
            // it.
            ticketInfoStatesRepository.setTicketState(searchSign, ticket.sign, TicketInfoState(renderCounter))
            trackTicketInfoShowedEvent(searchSign, ticket, source, renderCounter)
        }
    }
}
