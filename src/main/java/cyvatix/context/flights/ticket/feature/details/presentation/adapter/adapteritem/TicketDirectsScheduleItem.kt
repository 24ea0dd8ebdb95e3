package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem.ScheduleItemType

/** The other direct flights of the day, outbound and back, as bands of times with price differences. */
data class TicketDirectsScheduleItem(val bands: List<ScheduleBand>) : TicketItem {

    data class ScheduleBand(
        val tickets: List<ScheduleTicket>,
        val type: ScheduleItemType,
        /** -1 when the shown ticket is not in the band. */
        val currentSelectedIndex: Int,
    ) {
        data class ScheduleTicket(
            val sign: TicketSign,
            val time: String,
            val price: String,
            val priceState: TicketPriceState,
        ) {
            enum class TicketPriceState { UNAVAILABLE, LOW_PRICE, HIGH_PRICE, SAME_PRICE }
        }
    }
}
