package cyvatix.context.flights.ticket.shared.details.model.params

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/** What the ticket screen opens with. */
data class TicketInitialParams(
    val searchSign: String,
    val ticketSign: TicketSign,
    val source: TicketOpenSource,
    val isCashbackInformerAvailable: Boolean = false,
    val subscriptionId: String? = null,
)
