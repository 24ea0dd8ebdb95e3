/*
 * Formats measure metrics through per-unit ICU PluralFormat instances whose patterns come from a
 * MeasureUnitsLocale. All the plural formats share one NumberFormat, so the digits look the same
 * in every mode. In the ALL_UNITS, ONLY_LARGEST and WITHOUT_EMPTY modes, each metric is split into
 * measures and each measure gets its unit's plural text. INTERVAL mode formats only the numbers
 * and inserts them into one plural template taken from the first display unit.
 */
package cyvatix.shared.formatter.measure.factory.icu

import android.icu.text.NumberFormat
import android.icu.text.PluralFormat
import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.factory.icu.utils.toMeasures
import cyvatix.shared.formatter.measure.locale.MeasureUnitsLocale
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode.ALL_UNITS
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode.INTERVAL
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode.ONLY_LARGEST
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode.WITHOUT_EMPTY
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MeasureUnit
import java.util.Locale

class LocaleIcuMeasureFormatter<U : MeasureUnit<U>>(
    locale: Locale,
    formatWidth: MeasureFormatWidth,
    measureUnitsLocale: MeasureUnitsLocale,
    val numberFormatter: NumberFormat,
    val displayUnits: List<U>,
    val displayMode: MeasureDisplayMode,
    val separator: String
) : MeasureFormatter<U> {

    /**
     * Built once in the constructor, with one entry per display unit; a unit listed twice keeps a
     * single entry.
     */
    val formatters: Map<U, PluralFormat> = displayUnits.associateWith { unit ->
        PluralFormat(locale)
            .apply {
                applyPattern(
                    measureUnitsLocale(
                        unit = unit,
                        formatWidth = formatWidth
                    ).toPattern()
                )
                // Makes the # in each pattern render through the shared formatter, so plural text
                // and bare numbers match.
                setNumberFormat(numberFormatter)
            }
    }

    override fun format(vararg metrics: MeasureMetric<U>): String =
        when (displayMode) {
            // Measures within one metric are joined by a space, and metrics are joined by
            // separator. getValue throws if toMeasures yields a unit missing from displayUnits.
            ALL_UNITS, ONLY_LARGEST, WITHOUT_EMPTY -> metrics.joinToString(separator) { metric ->
                metric.toMeasures(
                    displayMode = displayMode,
                    displayUnits = displayUnits
                ).joinToString(separator = " ") { measure ->
                    formatters.getValue(measure.unit)
                        .format(measure.value)
                }
            }

            INTERVAL -> {
                // Keeps only the first measure of each metric.
                val largestMeasuredValues = metrics.map { metric ->
                    metric.toMeasures(
                        displayMode = displayMode,
                        displayUnits = displayUnits
                    ).first()
                }

                when {
                    // With no metrics, there is no last value to pick a plural form from.
                    largestMeasuredValues.isEmpty() -> ""
                    else -> {
                        // The plural category follows the last value only: for values 1 and 5, the
                        // template is chosen as if formatting 5.
                        val pattern = formatters.getValue(displayUnits.first())
                            .getTemplate(largestMeasuredValues)

                        // For example, the numbers 1 and 5 joined by "–" fill "%s km", giving "1–5
                        // km".
                        String.format(
                            format = pattern,
                            largestMeasuredValues.joinToString(separator) { measure ->
                                numberFormatter.format(measure.value)
                            }
                        )
                    }
                }
            }
        }

    // Formats the last value with its plural form and swaps the number for a "%s" placeholder
    fun PluralFormat.getTemplate(metrics: List<MeasureMetric<U>>): String {
        // For example, with value 5, format gives "5 km" and the number formatter gives "5", so
        // the template becomes "%s km".
        val value = metrics.last().value
        val result = format(value)
        val replace = numberFormatter.format(value)

        return result.replace(replace, "%s")
    }

    /**
     * Optional categories are written only when set, while other is always written as the
     * fallback; one=" km" and other=" km" give "one{# km}other{# km}".
     */
    fun MeasureUnitsLocale.Plural.toPattern(): String = buildString {
        zero?.let { append("zero{#$it}") }
        one?.let { append("one{#$it}") }
        two?.let { append("two{#$it}") }
        few?.let { append("few{#$it}") }
        many?.let { append("many{#$it}") }
        append("other{#$other}")
    }
}
