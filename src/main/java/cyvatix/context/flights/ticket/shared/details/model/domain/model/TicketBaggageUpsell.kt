package cyvatix.context.flights.ticket.shared.details.model.domain.model

import cyvatix.shared.price.Price

/** Whether the ticket offers baggage for a little more than its main offer. */
sealed class TicketBaggageUpsell {

    /** The baggage offer adds [baggage] for [priceDifference] more; [isSelected] while it is the chosen offer. */
    data class Available(
        val baggage: TicketBaggage.Included,
        val priceDifference: Price,
        val isSelected: Boolean,
    ) : TicketBaggageUpsell()

    object NotAvailable : TicketBaggageUpsell()
}
