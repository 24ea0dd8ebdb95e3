/*
 * Builds date formatters for a context and locale: timestamp tokens give a DateTimeFormatter, and
 * an interval token gives a DateTimeIntervalFormatter.
 */
package cyvatix.shared.formatter.date

import android.content.Context
import java.util.Locale

interface DateTimeFormatterFactory {

    /** A formatter whose pattern is the tokens' patterns joined with [separator]. */
    fun getInstance(
        context: Context,
        tokens: Array<DateTimeToken.Timestamp>,
        separator: String,
        locale: Locale
    ): DateTimeFormatter

    /**
     * Wraps the single token in an array, so the space separator has nothing to join; locale
     * defaults to Locale.getDefault() at each call.
     */
    fun getInstance(
        context: Context,
        token: DateTimeToken.Timestamp,
        locale: Locale = Locale.getDefault()
    ): DateTimeFormatter = getInstance(context, arrayOf(token), separator = " ", locale = locale)

    fun getIntervalInstance(
        context: Context,
        token: DateTimeToken.Interval,
        locale: Locale = Locale.getDefault()
    ): DateTimeIntervalFormatter
}
