package cyvatix.shared.travelrestrictions.restrictiondetails.domain.model

import java.io.Serializable

/** The route whose travel restrictions are shown: from the [origin] city's IATA code to [destination]. */
data class RestrictionDetailsParams(val origin: String, val destination: Destination) : Serializable {
    data class Destination(val iata: String) : Serializable
}
