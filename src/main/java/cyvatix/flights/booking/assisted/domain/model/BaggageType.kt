/*
 * Distinguishes carry-on from checked baggage, serialized by constant name because no serial names
 * are set.
 */
package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class BaggageType {
    CARRY_ON_BAGGAGE,
    CHECKED_BAGGAGE;
}
