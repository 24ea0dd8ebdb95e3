/*
 * Formats dates with one ICU SimpleDateFormat, built at construction from the pattern and the
 * locale.
 */
package cyvatix.shared.formatter.date.icu

import android.icu.text.DateFormatSymbols
import android.icu.text.SimpleDateFormat
import cyvatix.shared.formatter.date.DateTimeFormatter
import java.util.Date
import java.util.Locale

internal class IcuDateTimeFormatter(
    pattern: String,
    locale: Locale,
    dateFormatSymbols: DateFormatSymbols?
) : DateTimeFormatter {

    /**
     * Symbols that are given replace the locale's own, such as month names; null keeps the
     * locale's.
     */
    private val formatter = SimpleDateFormat(pattern, locale)
        .apply { if (dateFormatSymbols != null) setDateFormatSymbols(dateFormatSymbols) }

    override fun format(date: Date): String = formatter.format(date)
}
