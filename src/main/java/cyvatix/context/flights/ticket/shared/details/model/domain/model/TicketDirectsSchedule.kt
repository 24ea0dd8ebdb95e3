package cyvatix.context.flights.ticket.shared.details.model.domain.model

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.shared.price.Price
import java.time.LocalTime

/** The carrier's other direct tickets of the day: the departures and, for a round trip, the returns. */
data class TicketDirectsSchedule(
    val departures: List<ScheduleItem>,
    val returns: List<ScheduleItem>,
) {
    /** One ticket of the schedule; [priceDiff] is its price less the shown ticket's. */
    data class ScheduleItem(
        val ticketSign: TicketSign,
        val type: ScheduleItemType,
        val time: LocalTime,
        val priceDiff: Price,
        val isCombinedWithCurrentTicket: Boolean,
    ) {
        enum class ScheduleItemType { OUTBOUND, INBOUND }
    }
}
