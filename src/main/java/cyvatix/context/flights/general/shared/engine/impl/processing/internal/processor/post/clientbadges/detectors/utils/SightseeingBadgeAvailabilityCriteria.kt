package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.utils

import cyvatix.context.flights.general.shared.engine.model.Ticket
import java.time.Duration

/**
 * A ticket may carry the sightseeing badge when it costs at most [priceDiffPercent] percent more
 * than the cheapest ticket of the result and its trip takes at least [minTicketDurationHours].
 */
internal class SightseeingBadgeAvailabilityCriteria(
    private val priceDiffPercent: () -> Double,
    private val minTicketDurationHours: () -> Long,
) {
    private var maxPrice = 0.0

    fun init(tickets: List<Ticket>) {
        val minPrice = tickets.minOfOrNull { it.proposals.main.unifiedPrice.value } ?: 0.0
        maxPrice = minPrice * (1 + priceDiffPercent() / 100)
    }

    fun match(ticket: Ticket): Boolean =
        ticket.proposals.main.unifiedPrice.value <= maxPrice &&
            ticket.duration >= Duration.ofHours(minTicketDurationHours())
}
