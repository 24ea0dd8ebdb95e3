package cyvatix.context.flights.general.shared.engine.modelids

import java.io.Serializable

data class CarrierIata(val origin: String) : Serializable {
    /** The same as [origin]; the statistics read the code under this name. */
    val value: String get() = origin
}
