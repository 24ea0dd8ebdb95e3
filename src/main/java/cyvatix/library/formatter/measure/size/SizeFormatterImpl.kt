/*
 * Turns a Size into localized text through ICU MeasureFormat, picking the ICU unit that matches
 * the size's system. FOOT_WITH_INCHES values are read as decimal feet. They are split into a
 * whole-foot measure and an inch measure, which are formatted together as one string.
 */
package cyvatix.library.formatter.measure.size

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import cyvatix.library.formatter.measure.size.SizeSystem.CENTIMETER
import cyvatix.library.formatter.measure.size.SizeSystem.FOOT
import cyvatix.library.formatter.measure.size.SizeSystem.FOOT_WITH_INCHES
import cyvatix.library.formatter.measure.size.SizeSystem.INCH
import cyvatix.library.formatter.measure.size.SizeSystem.METER
import java.util.Locale
import kotlin.math.round

internal class SizeFormatterImpl : SizeFormatter {

    override fun format(
        size: Size,
        locale: Locale,
        format: MeasureFormat.FormatWidth,
    ): String {
        // A fresh formatter is built on each call from the given locale and width, so nothing is
        // cached between calls.
        val measureFormat = MeasureFormat.getInstance(locale, format)

        val formatted = when (size.system) {
            CENTIMETER ->
                measureFormat.formatMeasures(Measure(size.value, MeasureUnit.CENTIMETER))
            METER ->
                measureFormat.formatMeasures(Measure(size.value, MeasureUnit.METER))
            FOOT ->
                measureFormat.formatMeasures(Measure(size.value, MeasureUnit.FOOT))
            INCH ->
                measureFormat.formatMeasures(Measure(size.value, MeasureUnit.INCH))
            FOOT_WITH_INCHES ->
                measureFormat.formatMeasures(*getFootWithInchesMeasure(size.value))
        }

        return formatted
    }

    // Splits a value in feet into whole feet and the remaining inches
    fun getFootWithInchesMeasure(value: Double): Array<Measure> {
        // The fractional foot becomes whole inches, e.g. 2.5 ft gives 2 ft 6 in; 12 rounded inches
        // carry into the feet, so 2.99 ft gives 3 ft 0 in.
        val inches = round((value - value.toInt()) * 12)
        // toInt truncates toward zero, and inches / 12 is 1 only when the fraction rounded up to a
        // full 12 inches.
        val floor = value.toInt() + (inches / 12).toInt()
        val tail = inches % 12

        return arrayOf(
            Measure(floor, MeasureUnit.FOOT),
            Measure(tail, MeasureUnit.INCH)
        )
    }
}
