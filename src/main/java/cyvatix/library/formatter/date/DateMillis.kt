package cyvatix.library.formatter.date

import java.time.LocalDate

/** [LocalDate.time] in the call form its callers use: midnight of [date] in the default zone, ms. */
fun getTime(date: LocalDate): Long = date.time
