/*
 * Orders hotels by room availability, using the rank that the mapping below assigns to each state,
 * lowest first.
 */
package com.calbelor.core.filters.sort

import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.RoomsAvailability

class RoomsAvailabilityComparator : Comparator<GodHotel> {
    override fun compare(hotel1: GodHotel, hotel2: GodHotel): Int {
        return compareValues(hotel1.roomsAvailability(), hotel2.roomsAvailability())
    }

    /**
     * The mapping covers every state. For example, a HAS_ROOMS hotel (2) sorts ahead of a SOLD_OUT
     * one (3), and UNKNOWN (0) comes first.
     */
    fun GodHotel.roomsAvailability(): Int {
        return when (roomsAvailability) {
            RoomsAvailability.UNKNOWN -> 0
            RoomsAvailability.LOADING -> 1
            RoomsAvailability.HAS_ROOMS -> 2
            RoomsAvailability.SOLD_OUT -> 3
            RoomsAvailability.NO_ROOMS -> 4
        }
    }
}
