/*
 * Extension helpers that turn java.time values into epoch milliseconds and display strings, using
 * Android DateUtils and Calendar with SimpleDateFormat.
 */
package cyvatix.library.formatter.date

import android.content.Context
import android.text.format.DateUtils.FORMAT_NO_YEAR
import android.text.format.DateUtils.FORMAT_SHOW_DATE
import android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
import android.text.format.DateUtils.formatDateTime
import java.text.SimpleDateFormat
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Month
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Locale

/**
 * Both ends are inclusive.
 */
fun LocalDate.isBetween(start: LocalDate, end: LocalDate): Boolean {
    return !this.isBefore(start) && !this.isAfter(end)
}

val LocalDate.time: Long
    get() {
        // Midnight in the device's default zone, so the value shifts with that zone.
        return atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

val LocalDate.timeUTC: Long
    get() {
        // Midnight in UTC, independent of the device zone.
        return atStartOfDay(Clock.systemUTC().zone).toInstant().toEpochMilli()
    }

val LocalDateTime.timeUTC: Long
    get() {
        // Reads the wall-clock fields as if they were UTC.
        return this.toInstant(ZoneOffset.UTC).toEpochMilli()
    }

fun LocalTime.format(): String {
    return this.format(DateUtils.fromPattern("HH:mm"))
}

/**
 * Date without year, then the weekday, both in the device's locale format.
 */
fun LocalDate.printMediumDateWithoutYear(context: Context): String {
    return String.format(
            "%s, %s",
            formatDateTime(context, time, FORMAT_SHOW_DATE or FORMAT_NO_YEAR),
            formatDateTime(context, time, FORMAT_SHOW_WEEKDAY)
    )
}

fun Month.getDisplayName(locale: Locale? = null): String {
    val cal = Calendar.getInstance()
    // Setting day 1 first stops lenient Calendar from rolling over, as on the 31st, where setting
    // February would land in March.
    cal.set(Calendar.DAY_OF_MONTH, 1)
    cal.set(Calendar.MONTH, ordinal)
    // "LLLL" gives the standalone full month name.
    val sdf = SimpleDateFormat("LLLL", locale ?: Locale.getDefault())
    return sdf.format(cal.time)
}

/**
 * Fractions of a second are dropped, so 01:30 gives 5,400,000.
 */
fun LocalTime.toMillsOfDay(): Long {
    return this.toSecondOfDay() * 1000L
}
