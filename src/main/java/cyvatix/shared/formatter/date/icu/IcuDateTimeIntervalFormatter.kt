/*
 * Formats a date range by finding the first configured calendar field in which the two dates
 * differ. It then takes the interval pattern registered for that field, split into a start part
 * and an end part, and renders each part with one shared SimpleDateFormat. Patterns are registered
 * once at construction under a single skeleton. Because applyPattern mutates the shared formatter,
 * calls on one instance must not run concurrently.
 */
package cyvatix.shared.formatter.date.icu

import android.icu.text.DateFormatSymbols
import android.icu.text.DateIntervalInfo
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import cyvatix.shared.formatter.date.DateTimeIntervalFormatter
import cyvatix.shared.formatter.date.pattern.DateTimePatterns
import java.util.Date
import java.util.Locale

internal class IcuDateTimeIntervalFormatter(
    pattern: DateTimePatterns.IntervalPattern,
    locale: Locale,
    dateFormatSymbols: DateFormatSymbols?
) : DateTimeIntervalFormatter {

    /**
     * The fallback pattern here only fixes locale and symbols, because the pattern is replaced
     * before every use.
     */
    private val formatter: SimpleDateFormat = SimpleDateFormat(pattern.fallback, locale)
        .apply { if (dateFormatSymbols != null) setDateFormatSymbols(dateFormatSymbols) }

    private val dateIntervalInfo = DateIntervalInfo(locale).apply {
        for ((calendarUnit, intervalPattern) in pattern.diff) {
            // Every pattern is stored and later looked up under the same fixed skeleton "yMMMMd",
            // so the skeleton serves only as a key.
            setIntervalPattern("yMMMMd", calendarUnit, intervalPattern)
        }
        // Field 0 (ERA) holds the fallback, which is used when the dates agree in every configured
        // unit.
        setIntervalPattern("yMMMMd", 0, pattern.fallback)
    }

    /**
     * Keeps the order of pattern.diff, so when the dates differ in several units the earlier one
     * wins.
     */
    private val diffUnits = pattern.diff.map { it.calendarUnit }

    override fun format(dateFrom: Date, dateTo: Date): String {
        // Calendar.getInstance uses the default time zone, so the field comparisons depend on it.
        val startCalendar = Calendar.getInstance().apply { time = dateFrom }
        val endCalendar = Calendar.getInstance().apply { time = dateTo }

        return format(startCalendar, endCalendar)
    }

    fun format(from: Calendar, to: Calendar): String {
        // First configured unit in which the dates differ; ERA (0) selects the fallback pattern
        val diffUnit = diffUnits
            .firstOrNull { unit -> from[unit] != to[unit] }
            ?: 0
        val intervalPattern = dateIntervalInfo.getIntervalPattern("yMMMMd", diffUnit)

        return format(intervalPattern, from.time, to.time)
    }

    private fun format(patternInfo: DateIntervalInfo.PatternInfo, dateFrom: Date, dateTo: Date): String {
        // The start date is formatted with firstPart and the end date with secondPart. The two are
        // joined with nothing added, so any separator must be inside the parts.
        formatter.applyPattern(patternInfo.firstPart)
        val firstPart = formatter.format(dateFrom)
        formatter.applyPattern(patternInfo.secondPart)
        val secondPart = formatter.format(dateTo)
        return firstPart + secondPart
    }
}
