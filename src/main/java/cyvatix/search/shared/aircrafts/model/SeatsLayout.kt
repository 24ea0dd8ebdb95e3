/*
 * Gson model holding a seat row layout string and parsing it into per-group seat counts.
 */
package cyvatix.search.shared.aircrafts.model

import com.google.gson.annotations.SerializedName

data class SeatsLayout(
    @SerializedName("row_layout")
    val rowLayout: String?
) {
    /**
     * "3-3" gives [3, 3]; a null layout gives an empty list, and a non-numeric part throws
     * NumberFormatException.
     */
    fun rowColumnsCount(): List<Int> =
        rowLayout?.split("-")?.map(String::toInt).orEmpty()
}
