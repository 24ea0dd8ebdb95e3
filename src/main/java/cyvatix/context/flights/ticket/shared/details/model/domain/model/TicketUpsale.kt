package cyvatix.context.flights.ticket.shared.details.model.domain.model

import java.time.Duration

/**
 * A quicker ticket of the same search offered instead: [duration] is the time it saves, [price]
 * what it costs more, in the user's currency.
 */
data class TicketUpsale(
    val ticketSign: String,
    val duration: Duration,
    val price: Long,
)
