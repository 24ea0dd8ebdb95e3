package cyvatix.context.flights.ticket.feature.sharing

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import java.io.Serializable

/** What the sharing sheet is opened with; the rest of the params waits in their repository. */
data class TicketSharingInitialParams(
    val searchSign: String,
    val ticketSign: TicketSign,
    val shareSource: TicketSharingSource,
) : Serializable
