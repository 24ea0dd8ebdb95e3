/*
 * Counts the travellers of a booking in three age groups: adults, children and infants.
 */
package cyvatix.flights.booking.assisted.domain.model

import java.io.Serializable

data class PassengersCount(val adults: Int, val children: Int, val infants: Int) : Serializable
