package cyvatix.shared.formatter.date

import java.util.Date

interface DateTimeIntervalFormatter {

    /** Formats both ends, writing once what they share, e.g. "3–5 June". */
    fun format(dateFrom: Date, dateTo: Date): String
}
