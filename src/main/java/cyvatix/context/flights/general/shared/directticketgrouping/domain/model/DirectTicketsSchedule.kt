/*
 * Holds one carrier's direct tickets together with the equipment, prices, sign and dates of the
 * cheapest one, plus read-only aliases for some of these fields.
 */
package cyvatix.context.flights.general.shared.directticketgrouping.domain.model

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.shared.price.Price
import java.time.LocalDate
import java.time.LocalTime

/** The direct tickets of one carrier, by departure time, with the cheapest one's data. */
data class DirectTicketsSchedule(
    val carrier: Carrier,
    val equipment: Equipment,
    val unifiedPrice: Price,
    val pricePerPerson: Price,
    val cheapestTicketSign: String,
    val departureDate: LocalDate,
    val returnDate: LocalDate?,
    val isRoundTrip: Boolean,
    val directTickets: List<ScheduleTicketItem>,
) {
    /**
     * Computed on each read rather than stored, so these aliases take no part in equals, hashCode
     * or copy.
     */
    val minPrice: Price get() = unifiedPrice
    val tickets: List<ScheduleTicketItem> get() = directTickets

    data class ScheduleTicketItem(
        val ticketSign: String,
        val departureTime: LocalTime,
        val returnTime: LocalTime?,
        val unifiedPrice: Price,
        val baggageUnifiedPrice: Price?,
    ) {
        /**
         * Same aliasing as in the outer class: price and priceWithBaggage just read the unified
         * fields.
         */
        val price: Price get() = unifiedPrice
        val priceWithBaggage: Price? get() = baggageUnifiedPrice
    }
}
