package cyvatix.library.formatter.date

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object DateUtils {

    fun fromPattern(pattern: String): DateTimeFormatter = DateTimeFormatter.ofPattern(pattern)

    fun today(): LocalDate = LocalDate.now()

    /** Whole days from [start] to [end]; negative when end is earlier. */
    fun daysBetween(start: LocalDate, end: LocalDate): Int = ChronoUnit.DAYS.between(start, end).toInt()

    /** The device's local date and time at the epoch milliseconds. */
    fun fromTime(millis: Long): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
}
