/*
 * Builds duration formatters for three tokens through the given delegate factory. REGULAR combines
 * two formatters chosen by the size of the duration, while ROUND and AGO wrap an ONLY_LARGEST
 * formatter in TransformMeasureFormatter together with rounding transforms keyed by metrics. The
 * two private transforms turn an exact duration into a coarser minute, half-hour, hour or day
 * value.
 */
package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.BaseMeasureFormatterFactory
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.DurationUnit
import com.ixdelia.utils.unitsystem.UnitSystem
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

internal object DurationFormatterFactory {

    fun create(
        locale: Locale,
        unitSystem: UnitSystem,
        token: MeasureToken.Duration,
        delegate: BaseMeasureFormatterFactory.DelegateFactory,
    ): MeasureFormatter<DurationUnit> =
        when (token) {
            MeasureToken.Duration.REGULAR -> {
                // CombinedMeasureFormatter uses the largest key that the absolute value reaches:
                // 45 minutes falls to the 0-minute entry and shows minutes only, while 95 minutes
                // reaches the 1-hour entry and is split over days, hours and minutes in narrow
                // width. The 0-minute entry also catches zero.
                CombinedMeasureFormatter(
                    MeasureMetric(0, DurationUnit.MINUTE) to delegate.create(
                        locale = locale,
                        numerical = RoundingConfig(maxFractionDigits = 0),
                        width = MeasureFormatWidth.SHORT,
                        units = listOf(DurationUnit.MINUTE),
                        displayMode = MeasureDisplayMode.WITHOUT_EMPTY,
                    ),
                    MeasureMetric(1, DurationUnit.HOUR) to delegate.create(
                        locale = locale,
                        numerical = RoundingConfig(maxFractionDigits = 0),
                        width = MeasureFormatWidth.NARROW,
                        units = listOf(DurationUnit.DAY, DurationUnit.HOUR, DurationUnit.MINUTE),
                        displayMode = MeasureDisplayMode.WITHOUT_EMPTY,
                    ),
                )
            }
            MeasureToken.Duration.ROUND -> {
                val format = delegate.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 1),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(DurationUnit.HOUR, DurationUnit.MINUTE),
                    displayMode = MeasureDisplayMode.ONLY_LARGEST,
                )
                TransformMeasureFormatter(
                    format,
                    MeasureMetric(0, DurationUnit.MINUTE) to HoursRoundTransform,
                )
            }
            MeasureToken.Duration.AGO -> {
                val format = delegate.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 1),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(DurationUnit.DAY, DurationUnit.HOUR, DurationUnit.MINUTE),
                    displayMode = MeasureDisplayMode.ONLY_LARGEST,
                )
                // Besides the 0-minute key for HoursRoundTransform that ROUND also uses, AGO keys
                // DaysRoundTransform at one day and adds DAY to its units.
                TransformMeasureFormatter(
                    format,
                    MeasureMetric(0, DurationUnit.MINUTE) to HoursRoundTransform,
                    MeasureMetric(1, DurationUnit.DAY) to DaysRoundTransform,
                )
            }
        }

    /**
     * @return 27ч20м -> 27ч
     * @return 3ч -> 3ч
     * @return 4ч 59м -> 5ч
     * @return 4ч 31м -> 4,5ч
     * @return 4ч 45м -> 4,5ч
     */
    private val HoursRoundTransform = TransformMeasureFormatter.Transform<DurationUnit> { metric ->
        val minutes = abs(metric.convertTo(DurationUnit.MINUTE).value).roundToInt()
        // Works on rounded absolute minutes. Below 60 the minutes stay as they are, and 60 to 89
        // become exactly 1 hour. From 90 up to 8 hours, the whole hours get 0, 0.5 or 1 added
        // according to the leftover minutes: 100 minutes is 1 hour with 40 left over, giving 1.5
        // hours. Leftovers of 15, 16 and 46 sit at the edges between those steps. From 8 hours on,
        // the value is simply rounded to whole hours.
        val rounded = when (minutes) {
            in 0 until 60 -> MeasureMetric(minutes, DurationUnit.MINUTE)
            in 60 until 90 -> MeasureMetric(1, DurationUnit.HOUR)
            in 90 until 8 * 60 -> MeasureMetric(minutes / 60, DurationUnit.HOUR)
                .plus(
                    when (minutes % 60) {
                        in 0 until 16 -> 0.0
                        in 16 until 46 -> 0.5
                        else -> 1
                    },
                )
            else -> metric.convertTo(DurationUnit.HOUR).round()
        }
        // The buckets above compare magnitudes only, so the original sign is put back at the end.
        rounded.withSign(metric.value)
    }

    /**
     * @return 23ч -> 1д
     * @return 15ч -> 1д
     * @return 237ч -> 10д
     */
    private val DaysRoundTransform = TransformMeasureFormatter.Transform<DurationUnit> { metric ->
        metric.convertTo(DurationUnit.DAY).round()
    }
}
