/*
 * Builds ICU-based date formatters for a locale. It picks that locale's pattern set or the
 * default, resolves tokens to pattern strings through the Android context, and pairs the result
 * with date symbols. Short months, short weekdays and AM/PM markers in those symbols come from
 * string resources rather than from the locale. The single-date path joins several token patterns
 * into one, while the interval path resolves a single token into an interval pattern.
 */
package cyvatix.shared.formatter.date.icu

import android.content.Context
import android.content.res.Resources
import android.icu.text.DateFormatSymbols
import cyvatix.shared.formatter.date.DateTimeFormatter
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.date.DateTimeIntervalFormatter
import cyvatix.shared.formatter.date.DateTimeToken
import cyvatix.shared.formatter.date.pattern.DateTimePatterns
import java.util.Locale
import ru.cyvatix.core.strings.R

internal class IcuDateTimeFormatterFactory(
    private val patternsMap: Map<Locale, DateTimePatterns>,
    private val defaultPatterns: DateTimePatterns
) : DateTimeFormatterFactory {

    /**
     * Lookup needs an exact Locale match, so a locale whose region or variant is not a key gets
     * defaultPatterns, not a language-only entry.
     */
    private fun getPatterns(locale: Locale): DateTimePatterns =
        patternsMap[locale] ?: defaultPatterns

    override fun getInstance(
        context: Context,
        tokens: Array<DateTimeToken.Timestamp>,
        separator: String,
        locale: Locale
    ): DateTimeFormatter {
        val patterns = getPatterns(locale)
        // Patterns are joined in token order with the separator between them. For example, tokens
        // resolving to "d MMM" and "HH:mm" with separator ", " give "d MMM, HH:mm". An empty token
        // array gives an empty pattern.
        val pattern = tokens.joinToString(
            separator = separator,
            transform = { token -> patterns.get(context, token) }
        )
        val dateFormatSymbols = createDateFormatSymbols(context.resources, locale)

        return IcuDateTimeFormatter(
            pattern = pattern,
            locale = locale,
            dateFormatSymbols = dateFormatSymbols
        )
    }

    override fun getIntervalInstance(
        context: Context,
        token: DateTimeToken.Interval,
        locale: Locale
    ): DateTimeIntervalFormatter {
        val patterns = getPatterns(locale)
        val intervalPattern = patterns.get(context, token)
        val dateFormatSymbols = createDateFormatSymbols(context.resources, locale)

        return IcuDateTimeIntervalFormatter(
            pattern = intervalPattern,
            locale = locale,
            dateFormatSymbols = dateFormatSymbols
        )
    }

    /**
     * Starts from the locale's own ICU symbols and overrides only the three sets below. Full month
     * and weekday names are still taken from the locale.
     */
    private fun createDateFormatSymbols(resources: Resources, locale: Locale) = DateFormatSymbols(locale).also {
        it.shortMonths = resources.getStringArray(R.array.months_short_3)
        it.shortWeekdays = resources.getStringArray(R.array.weeks_short_2)
        it.amPmStrings = arrayOf(
            resources.getString(R.string.am_symbol),
            resources.getString(R.string.pm_symbol)
        )
    }
}
