package cyvatix.shared.formatter.date.util

import cyvatix.shared.formatter.date.DateTimeFormatter
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

/** Formats the date's start of day in the default time zone. */
fun DateTimeFormatter.format(date: LocalDate): String =
    format(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()))

/** Formats the time of day, taken on today's date in the default time zone. */
fun DateTimeFormatter.format(time: LocalTime): String =
    format(Date.from(time.atDate(LocalDate.now()).atZone(ZoneId.systemDefault()).toInstant()))
