/*
 * Formats a java.util.Date as text; DateTimeFormatterFactory builds the instances.
 */
package cyvatix.shared.formatter.date

import java.util.Date

interface DateTimeFormatter {

    fun format(date: Date): String
}
