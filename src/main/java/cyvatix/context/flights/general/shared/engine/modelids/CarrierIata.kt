package cyvatix.context.flights.general.shared.engine.modelids

import java.io.Serializable

data class CarrierIata(val origin: String) : Serializable {
    val value: String get() = origin
}
