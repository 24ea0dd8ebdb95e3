/*
 * Renders a Size as localized text through ICU measure formatting.
 */
package cyvatix.library.formatter.measure.size

import android.icu.text.MeasureFormat
import java.util.Locale

interface SizeFormatter {

    /**
     * By default it uses the device locale and the SHORT width.
     */
    fun format(
        size: Size,
        locale: Locale = Locale.getDefault(),
        format: MeasureFormat.FormatWidth = MeasureFormat.FormatWidth.SHORT,
    ): String
}
