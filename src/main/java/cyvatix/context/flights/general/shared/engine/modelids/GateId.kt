package cyvatix.context.flights.general.shared.engine.modelids

import java.io.Serializable

/** A gate (agency) that sells proposals, by its numeric id as a string. */
data class GateId(val origin: String) : Serializable {
    /** The same as [origin]; the statistics read the id under this name. */
    val value: String get() = origin
}
