package cyvatix.library.date

import java.time.LocalDateTime

/** The earlier of two date-times. */
fun min(first: LocalDateTime, second: LocalDateTime): LocalDateTime = if (first <= second) first else second

/** The later of two date-times. */
fun max(first: LocalDateTime, second: LocalDateTime): LocalDateTime = if (first >= second) first else second
