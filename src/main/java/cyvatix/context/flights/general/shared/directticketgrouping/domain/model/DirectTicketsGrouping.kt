package cyvatix.context.flights.general.shared.directticketgrouping.domain.model

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.modelids.ResultId
import cyvatix.shared.price.Price
import java.time.LocalDate
import java.time.ZonedDateTime

/**
 * The direct tickets of a result by carrier, cheapest carrier first, and the cheapest ticket of
 * all where that one is not among them.
 */
data class DirectTicketsGrouping(
    val resultId: ResultId,
    val scheduleItems: List<DirectTicketsSchedule>,
    val exceptionItem: ExceptionItem?,
) {
    sealed class ExceptionItem {
        abstract val ticketSign: String
        abstract val unifiedPrice: Price
        abstract val pricePerPerson: Price
        abstract val flightCarrierToEquipment: Map<Carrier, Equipment>

        /** The cheapest ticket has transfers. */
        data class TransferExceptionItem(
            override val ticketSign: String,
            override val unifiedPrice: Price,
            override val pricePerPerson: Price,
            override val flightCarrierToEquipment: Map<Carrier, Equipment>,
            val returnDate: LocalDate?,
            val transferCount: Int,
        ) : ExceptionItem()

        /** The cheapest ticket is direct, with other carriers on its ways. */
        data class DifferentCarriersExceptionItem(
            override val ticketSign: String,
            override val unifiedPrice: Price,
            override val pricePerPerson: Price,
            override val flightCarrierToEquipment: Map<Carrier, Equipment>,
            val departureDate: ZonedDateTime,
            val returnDate: ZonedDateTime?,
        ) : ExceptionItem()
    }
}
