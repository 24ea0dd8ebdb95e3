/*
 * Gson model for seat dimensions: nullable pitch and width with notation and description text,
 * plus private flatness and type.
 */
package cyvatix.search.shared.aircrafts.model

import com.google.gson.annotations.SerializedName

data class Seat(
    @SerializedName("pitch")
    val pitch: Float?,
    @SerializedName("width")
    val width: Float?,
    @SerializedName("flatness")
    private val flatness: String?,
    @SerializedName("type")
    private val type: String?,
    @SerializedName("pitch_notation")
    val pitchNotation: String?,
    @SerializedName("width_notation")
    val widthNotation: String?,
    @SerializedName("pitch_description")
    val pitchDescription: String?,
    @SerializedName("width_description")
    val widthDescription: String?
) {
    /**
     * Empty companion object, which lets extension functions be declared on Seat.Companion.
     */
    companion object
}
