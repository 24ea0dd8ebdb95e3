package cyvatix.flights.booking.api.model

import com.google.gson.annotations.SerializedName

/**
 * Where the booking server sends the buyer: the gate's booking [url], opened with [method] and
 * [params], for the gate [gateId].
 */
data class BuyData(
    @SerializedName("url") val url: String = "",
    @SerializedName("method") val method: String = "GET",
    @SerializedName("params") val params: MutableMap<String, String> = mutableMapOf(),
    @SerializedName("gate_id") val gateId: Int = 0,
) {
    /** Adds [extra] to the params that the gate's page is opened with; a repeated name takes the new value. */
    fun addParams(extra: Map<String, String>) {
        params.putAll(extra)
    }
}
