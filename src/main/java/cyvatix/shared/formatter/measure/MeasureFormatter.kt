package cyvatix.shared.formatter.measure

import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MeasureUnit

interface MeasureFormatter<U : MeasureUnit<U>> {

    /** Formats each metric and joins the results with the formatter's separator. */
    fun format(vararg metrics: MeasureMetric<U>): String
}

/** Formats a value given in [unit]. */
fun <U : MeasureUnit<U>> MeasureFormatter<U>.format(value: Number, unit: U): String =
    format(MeasureMetric(value, unit))
