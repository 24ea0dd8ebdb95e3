package cyvatix.library.formatter.date

import java.time.LocalDateTime
import java.time.ZoneOffset

/** The moment of this date and time read at UTC, in epoch milliseconds. */
fun LocalDateTime.getTimeUTC(): Long = toInstant(ZoneOffset.UTC).toEpochMilli()
