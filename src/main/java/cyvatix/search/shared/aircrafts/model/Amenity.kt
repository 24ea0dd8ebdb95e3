/*
 * Gson model for one amenity: whether it exists, whether it is paid, and its description.
 */
package cyvatix.search.shared.aircrafts.model

import com.google.gson.annotations.SerializedName

/**
 * exists and paid are primitive Booleans, so a missing key leaves them false.
 */
data class Amenity(
    @SerializedName("exists")
    val exists: Boolean,
    @SerializedName("paid")
    val paid: Boolean,
    @SerializedName("type")
    private val type: String?,
    @SerializedName("description")
    val description: String?
)
