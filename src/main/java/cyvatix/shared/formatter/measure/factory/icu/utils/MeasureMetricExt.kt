/*
 * Splits a metric into one entry per display unit, largest first: each unit takes its share of the
 * remaining absolute value, the display mode decides how much and whether the entry is kept, and
 * the taken amount is subtracted before the next unit.
 */
package cyvatix.shared.formatter.measure.factory.icu.utils

import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MeasureUnit

internal fun <U : MeasureUnit<U>> MeasureMetric<U>.toMeasures(
    displayMode: MeasureDisplayMode,
    displayUnits: List<U>,
): List<MeasureMetric<U>> =
    buildList {
        var currentMetric = abs()
        displayUnits.forEachIndexed { index, unit ->
            val converted = currentMetric.convertTo(unit)
            // The last unit is always shown when nothing was added before it
            val metric = if (index == displayUnits.lastIndex && isEmpty()) {
                converted
            } else {
                when (displayMode) {
                    MeasureDisplayMode.INTERVAL -> converted.value.takeIf { it > 0 }
                    MeasureDisplayMode.ALL_UNITS -> converted.value.takeIf { it >= 1.0 }?.toInt() ?: 0
                    // For 95 minutes over HOUR then MINUTE, 1.58 hours truncates to 1 hour and the
                    // remaining 35 minutes become the second entry.
                    MeasureDisplayMode.WITHOUT_EMPTY -> converted.value.takeIf { it >= 1.0 }?.toInt()
                    MeasureDisplayMode.ONLY_LARGEST -> converted.value.takeIf { it >= 1.0 }
                }?.let { converted.copy(it) }
            }
            if (metric != null) {
                add(if (isEmpty()) metric.withSign(this@toMeasures.value) else metric)
                currentMetric -= metric
            }
        }
    }
