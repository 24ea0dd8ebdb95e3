package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.shared.places.Airport
import java.time.Duration

/** The wait between two flights: landing at [arrivalAirport], leaving from [departureAirport]. */
interface Transfer {
    val tags: List<TransferTag>
    val duration: Duration
    val arrivalAirport: Airport
    val departureAirport: Airport

    /** Where the transfer is: the airport that the first flight lands at. */
    val origin: Airport get() = arrivalAirport
}
