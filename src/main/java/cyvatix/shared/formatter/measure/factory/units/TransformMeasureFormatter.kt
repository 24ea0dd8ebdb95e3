package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MeasureUnit

/**
 * MeasureFormatter, support value transformations based on abs metric value.
 * Values transformations will be applied based on abs metric value.
 * All formatting is performed by passed [MeasureFormatter]
 */
internal class TransformMeasureFormatter<U : MeasureUnit<U>>(
    val formatter: MeasureFormatter<U>,
    vararg transforms: Pair<MeasureMetric<U>, Transform<U>>
) : MeasureFormatter<U> {

    /**
     * Sorted largest threshold first, so firstOrNull finds the largest threshold not above the
     * absolute value. Equal thresholds keep their passed order because the sort is stable. For
     * example, with thresholds 0 and 1000, -1500 uses the 1000 transform.
     */
    val transforms = transforms.sortedByDescending { it.first }

    override fun format(vararg metrics: MeasureMetric<U>): String {
        return formatter.format(*metrics.map { applyTransform(it) }.toTypedArray())
    }

    /**
     * The transform receives the absolute metric, and its result takes the metric's sign. When no
     * threshold matches or the transform returns null, the original signed metric is used.
     */
    fun applyTransform(metric: MeasureMetric<U>): MeasureMetric<U> {
        return metric
            .abs()
            .let { absMetric ->
                transforms
                    .firstOrNull { absMetric >= it.first }
                    ?.second
                    ?.invoke(absMetric)
                    ?.withSign(metric.value)
            }
            ?: metric
    }

    fun interface Transform<U : MeasureUnit<U>> {
        /**
         * Returning null keeps the untransformed metric.
         */
        operator fun invoke(metric: MeasureMetric<U>): MeasureMetric<U>?
    }
}
