/*
 * Gson-mapped aircraft record; repository lookups key it by iata, while icao and modelRaw stay
 * private.
 */
package cyvatix.search.shared.aircrafts

import com.google.gson.annotations.SerializedName

class Aircraft {
    @SerializedName("iata")
    val iata: String? = null
    @SerializedName("icao")
    private val icao: String? = null
    @SerializedName("model")
    val model: String? = null
    @SerializedName("raw_model")
    private val modelRaw: String? = null
}
