package com.calbelor.core.hotel

import java.io.Serializable

/** What the hotel screen opens with: the hotel, where it was opened from and its place there. */
data class HotelScreenInitialData(
    val hotelId: Int,
    val source: HotelSource,
    val listPosition: Int? = null,
    val mapHotelPosition: Int? = null,
    val isFiltered: Boolean = false,
) : Serializable

/** Where the hotel screen was opened from. */
sealed class HotelSource : Serializable {
    /** The search's results list; [Map] is its map. */
    open class Results : HotelSource() {
        object Map : Results()

        override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

        override fun hashCode(): Int = javaClass.hashCode()
    }

    /** Outside a search (a link, a similar hotel of another search). */
    object Other : HotelSource()
}
