package cyvatix.shared.formatter.date.pattern

import android.content.Context
import android.icu.util.Calendar
import cyvatix.shared.formatter.date.DateTimeToken

/**
 * The date patterns of a language: one pattern for each timestamp token, and for each interval
 * token a pattern by the first calendar unit in which the two dates differ.
 */
open class DateTimePatterns(
    private val timestamps: Map<DateTimeToken.Timestamp, String>,
    private val intervals: Map<DateTimeToken.Interval, IntervalPattern>,
) {

    open fun get(context: Context, token: DateTimeToken.Timestamp): String = timestamps.getValue(token)

    open fun get(context: Context, token: DateTimeToken.Interval): IntervalPattern = intervals.getValue(token)

    /**
     * [diff] is tried in order, so larger units go first. Each pattern repeats the fields of the
     * end date: "d–d MMMM" gives "3–5 June". [fallback] serves when no unit in [diff] differs.
     */
    data class IntervalPattern(
        val fallback: String,
        val diff: List<Diff>,
    ) {
        data class Diff(val calendarUnit: Int, val pattern: String)
    }

    /** The patterns used where a locale has none of its own. */
    object Default : DateTimePatterns(
        timestamps = mapOf(
            DateTimeToken.Timestamp.TIME to "HH:mm",
            DateTimeToken.Timestamp.DAY_MONTH to "d MMM",
            DateTimeToken.Timestamp.DAY_MONTH_YEAR to "d MMM yyyy",
        ),
        intervals = mapOf(
            DateTimeToken.Interval.DAY_MONTH to IntervalPattern(
                fallback = "d MMM – d MMM",
                diff = listOf(
                    IntervalPattern.Diff(Calendar.YEAR, "d MMM yyyy – d MMM yyyy"),
                    IntervalPattern.Diff(Calendar.MONTH, "d MMM – d MMM"),
                    IntervalPattern.Diff(Calendar.DATE, "d–d MMMM"),
                ),
            ),
        ),
    )
}
