package cyvatix.flights.booking.assisted.domain.model

import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.flights.booking.model.BuyInfo
import java.io.Serializable

/** What the assisted booking starts from: the search, the offer's order, the ticket and its airports by code. */
data class AssistedBookingInitParams(
    val searchId: String,
    val orderId: OrderId,
    val marker: String,
    val buyInfo: BuyInfo,
    val ticket: Ticket,
    val airports: Map<String, Airport>,
) {

    /** The trip as the booking form shows it; dates as ISO strings, no return date one way. */
    data class Ticket(
        val origin: String,
        val destination: String,
        val departureDate: String,
        val returnDate: String?,
        val passengersCount: PassengersCount,
        val price: Price,
    ) : Serializable

    data class Airport(
        val name: String,
        val cityName: String,
        val cityNameWhereForm: String?,
    ) : Serializable
}
