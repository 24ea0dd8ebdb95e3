/*
 * Formats measure metrics through ICU's MeasureFormat, which supplies the locale's unit names and
 * plural forms at the chosen width, with numbers written by the given NumberFormat. Outside
 * INTERVAL mode, toMeasures first splits each metric over the display units by the display mode.
 * Each part is then formatted with its unit, the parts are joined with spaces, and the metrics are
 * joined with the separator. In INTERVAL mode only the last value is formatted with its unit.
 * toIcuUnit maps each app unit to its ICU unit.
 */
package cyvatix.shared.formatter.measure.factory.icu

import android.icu.text.MeasureFormat
import android.icu.text.NumberFormat
import android.icu.util.Measure
import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.factory.icu.utils.toMeasures
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.DistanceUnit
import cyvatix.shared.measure.unit.DurationUnit
import cyvatix.shared.measure.unit.MassUnit
import cyvatix.shared.measure.unit.MeasureUnit
import cyvatix.shared.measure.unit.SizeUnit
import cyvatix.shared.measure.unit.SquareUnit
import cyvatix.shared.measure.unit.TemperatureUnit
import java.util.Locale
import android.icu.util.MeasureUnit as IcuUnit

/**
 * Formats with ICU's own unit names for the locale, split as LocaleIcuMeasureFormatter splits.
 */
class NativeIcuMeasureFormatter<U : MeasureUnit<U>>(
    locale: Locale,
    formatWidth: MeasureFormatWidth,
    private val numberFormatter: NumberFormat,
    private val displayUnits: List<U>,
    private val displayMode: MeasureDisplayMode,
    private val separator: String,
) : MeasureFormatter<U> {

    /**
     * Built once for each formatter; numberFormatter sets the digits and rounding of every value.
     */
    private val measureFormat = MeasureFormat.getInstance(
        locale,
        when (formatWidth) {
            MeasureFormatWidth.WIDE -> MeasureFormat.FormatWidth.WIDE
            MeasureFormatWidth.SHORT -> MeasureFormat.FormatWidth.SHORT
            MeasureFormatWidth.NARROW -> MeasureFormat.FormatWidth.NARROW
        },
        numberFormatter
    )

    override fun format(vararg metrics: MeasureMetric<U>): String = when (displayMode) {
        MeasureDisplayMode.INTERVAL -> {
            // Only the first measure of each metric's split is kept, so each metric gives one
            // value.
            val values = metrics.map { it.toMeasures(displayMode, displayUnits).first() }
            if (values.isEmpty()) {
                ""
            } else {
                // The unit text follows the last value's plural form; its number is swapped for
                // all the values joined.
                val last = values.last().value
                // E.g. values 1 and 5 in kilograms with separator "–": ICU gives "5 kg", and its
                // "5" is replaced by "1–5", which gives "1–5 kg". The unit always comes from
                // displayUnits.first(), not from the values.
                measureFormat.format(Measure(last, displayUnits.first().toIcuUnit()))
                    .replace(numberFormatter.format(last), values.joinToString(separator) { numberFormatter.format(it.value) })
            }
        }
        else -> metrics.joinToString(separator) { metric ->
            metric.toMeasures(displayMode, displayUnits).joinToString(" ") { measure ->
                measureFormat.format(Measure(measure.value, measure.unit.toIcuUnit()))
            }
        }
    }

    /**
     * Any unit not listed throws IllegalStateException, so a new enum constant needs its line
     * here.
     */
    private fun MeasureUnit<*>.toIcuUnit(): IcuUnit = when (this) {
        DistanceUnit.KILOMETER -> IcuUnit.KILOMETER
        DistanceUnit.METER -> IcuUnit.METER
        DistanceUnit.MILE -> IcuUnit.MILE
        DurationUnit.DAY -> IcuUnit.DAY
        DurationUnit.HOUR -> IcuUnit.HOUR
        DurationUnit.MINUTE -> IcuUnit.MINUTE
        MassUnit.KILOGRAM -> IcuUnit.KILOGRAM
        MassUnit.TON -> IcuUnit.METRIC_TON
        MassUnit.POUND -> IcuUnit.POUND
        MassUnit.US_TON -> IcuUnit.TON
        SizeUnit.CENTIMETER -> IcuUnit.CENTIMETER
        SizeUnit.INCH -> IcuUnit.INCH
        SquareUnit.METER -> IcuUnit.SQUARE_METER
        SquareUnit.FOOT -> IcuUnit.SQUARE_FOOT
        TemperatureUnit.CELCIUS -> IcuUnit.CELSIUS
        TemperatureUnit.FARENHEIT -> IcuUnit.FAHRENHEIT
        else -> error("No ICU unit for $this")
    }
}
