package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import cyvatix.context.flights.general.shared.engine.model.Ticket
import java.time.Duration

/** From the shortest of the tickets to a minute past the longest, so that the longest falls in it. */
class CalculateDurationRangeUseCase {
    operator fun invoke(tickets: List<Ticket>): DurationRange {
        val durations = tickets.map { it.duration }
        return DurationRange(durations.minOrNull() ?: Duration.ZERO, (durations.maxOrNull() ?: Duration.ZERO).plusMinutes(1))
    }
}
