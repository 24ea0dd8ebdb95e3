/*
 * Builds day-and-month strings for single dates and date ranges, using patterns from
 * DateUtils.fromPattern.
 */
package cyvatix.library.formatter.date

import java.time.LocalDate

object DateToStringFormatter {

    fun formatPeriod(startDate: LocalDate, endDate: LocalDate, shortMode: Boolean = false): String {
        val startDateString: String
        val endDateString: String
        val divider: String

        // Both the month and the year are compared, so only a period within a single month
        // uses the compact "5–12 March" form.
        if (startDate.month == endDate.month && startDate.year == endDate.year) {
            startDateString = startDate.dayOfMonth.toString()
            divider = "–"
            val pattern = when {
                shortMode -> "d MMM"
                else -> "d MMMM"
            }
            // Only the end carries the month, giving "5–12 March", or "5–12 Mar" in short mode.
            endDateString = endDate.format(DateUtils.fromPattern(pattern))
        } else {
            // Across months or years, both ends get a short month and are joined by a spaced dash,
            // as in "28 Feb — 3 Mar".
            val pattern = "d MMM"
            val formatter = DateUtils.fromPattern(pattern)
            startDateString = formatter.format(startDate)
            endDateString = formatter.format(endDate)
            divider = " — "
        }
        // Every dot is removed, including those ending abbreviated month names.
        return (startDateString + divider + endDateString)
            .replace(".", "")
    }

    fun formatDate(date: LocalDate, showDifferentYear: Boolean = true, shortMode: Boolean = false): String {
        val pattern = when {
            // A year other than the current one wins over shortMode and prints the full month with
            // the year.
            showDifferentYear && date.year != LocalDate.now().year -> "d MMMM yyyy"
            shortMode -> "d MMM"
            else -> "d MMMM"
        }

        return date.format(DateUtils.fromPattern(pattern))
                .run { if (shortMode) replace(".", "") else this }
    }
}
