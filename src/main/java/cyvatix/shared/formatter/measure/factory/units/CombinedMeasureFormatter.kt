package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MeasureUnit

/**
 * Formats given metric depending on what [formatters] key [MeasureMetric] means to given metric.
 * For example, we have formatters: `Pair(MeasureMetric(90, MINUTE), HOURS_MINUTES) and  Pair(MeasureMetric(24, HOUR), DAYS_HOURS)`
 * Then input metric `95 MINUTE` will be formatted with `HOURS_MINUTES`,
 * and input metric `122 HOUR` will be formatted with `DAYS_HOURS`.
 */
internal class CombinedMeasureFormatter<U : MeasureUnit<U>>(
    vararg formatters: Pair<MeasureMetric<U>, MeasureFormatter<U>>,
    private val separator: String = " ",
) : MeasureFormatter<U> {

    /**
     * Sorted descending so that the first threshold not above the measure is the largest one that
     * applies.
     */
    private val formatters = formatters.asList().sortedByDescending { it.first }

    override fun format(vararg metrics: MeasureMetric<U>): String =
        metrics.joinToString(separator) { metric ->
            val measure = metric.abs()
            // Thresholds are compared with the absolute value. `first` throws if the value is
            // below every threshold, so a zero threshold is needed to cover all inputs.
            formatters.first { measure >= it.first }.second.format(metric)
        }
}
