package cyvatix.context.subscriptions.shared.legacyv1.model.layovers

import java.time.Duration
import java.time.LocalDateTime

/**
 * The wait between two flights of a legacy proposal: the airport the first lands at, the one the
 * next leaves from (another one when the airport changes), when, and the server's marks of it
 * ("short", "overnight", "visa_required", "sightseeing" …).
 */
data class Layover(
    val arrivalAirport: String,
    val departureAirport: String,
    val arrivalDateTime: LocalDateTime,
    val departureDateTime: LocalDateTime,
    val tags: List<String>,
) {
    val duration: Duration get() = Duration.between(arrivalDateTime, departureDateTime)

    val isAirportChanged: Boolean get() = arrivalAirport != departureAirport
}
