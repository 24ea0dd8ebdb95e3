/*
 * nightsCount counts the days from check-in to check-out, so the 1st to the 4th gives 3.
 */
package com.calbelor.sdk.model.params

import java.time.LocalDate
import java.time.temporal.ChronoUnit

data class CalendarData(
    val checkIn: LocalDate,
    val checkOut: LocalDate,
    val lastUpdateTimestamp: Long,
) {
    val nightsCount: Int get() = ChronoUnit.DAYS.between(checkIn, checkOut).toInt()
}
