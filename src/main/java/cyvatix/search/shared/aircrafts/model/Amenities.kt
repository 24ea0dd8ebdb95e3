/*
 * Gson model grouping a flight's amenities; every field is nullable, so a missing JSON key leaves
 * it null.
 */
package cyvatix.search.shared.aircrafts.model

import com.google.gson.annotations.SerializedName

data class Amenities(
    @SerializedName("wifi")
    val wifi: Amenity?,
    @SerializedName("power")
    val power: Amenity?,
    @SerializedName("food")
    val food: Amenity?,
    @SerializedName("entertainment")
    val entertainment: Amenity?,
    @SerializedName("layout")
    val layout: SeatsLayout?
)
