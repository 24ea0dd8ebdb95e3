/*
 * Returns true when more than 15 percent of the first 50 availabilities are no-rooms or sold-out,
 * and false for an empty list.
 */
package com.calbelor.core.filters.usecase

import com.calbelor.sdk.model.RoomsAvailability

class CheckShouldDowngradeHotelsUseCase {

    operator fun invoke(hotelAvailabilityList: List<RoomsAvailability>): Boolean {
        val list = hotelAvailabilityList.take(50)
        if (list.isEmpty()) return false
        // Integer math truncates, so 8 of 50 gives 16 (true) and 7 of 50 gives 14 (false).
        return list.countUnavailableHotels() * 100 / list.size > 15
    }

    fun List<RoomsAvailability>.countUnavailableHotels(): Int {
        return count { it == RoomsAvailability.NO_ROOMS || it == RoomsAvailability.SOLD_OUT }
    }

    companion object
}
