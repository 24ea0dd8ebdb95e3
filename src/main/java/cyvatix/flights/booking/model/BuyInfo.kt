package cyvatix.flights.booking.model

import java.io.Serializable

/**
 * What buying an offer asks the booking server for: the search and the offer's order code
 * ([url]), its gate, the price shown to the user, and how the click is counted.
 */
data class BuyInfo(
    val searchId: String,
    val searchSign: String,
    val url: String,
    val gateKey: String,
    val gateLabel: String,
    val price: Double,
    val currency: String,
    val host: String = "",
    val source: String = "",
    val deviceClickId: String = "",
    val isAssisted: Boolean = false,
    val isBrandTicket: Boolean = false,
    val assistedString: String = "",
    val assistedFallback: Boolean = false,
    /** The search's results host; empty when the booking server is asked directly. */
    val resultsUrl: String = "",
) : Serializable
