/*
 * Builds the temperature formatter for a locale, unit system and temperature token through the
 * supplied DelegateFactory, using CELCIUS for metric and FARENHEIT for non-metric. All four
 * configurations round to zero fraction digits in WITHOUT_EMPTY mode, and the two tokens differ
 * only in width. Each when has no else, so new entries need branches here.
 */
package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.BaseMeasureFormatterFactory
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.unit.TemperatureUnit
import com.ixdelia.utils.unitsystem.UnitSystem
import java.util.Locale

object TemperatureFormatterFactory {

    /**
     * Dispatches on unit system, and both branches return the delegate-built formatter without any
     * further wrapping.
     */
    fun create(
        locale: Locale,
        unitSystem: UnitSystem,
        token: MeasureToken.Temperature,
        delegate: BaseMeasureFormatterFactory.DelegateFactory
    ): MeasureFormatter<TemperatureUnit> {
        return when (unitSystem) {
            UnitSystem.METRIC -> delegate.createMetric(locale, token)
            UnitSystem.NON_METRIC -> delegate.createNonMetric(locale, token)
        }
    }

    fun BaseMeasureFormatterFactory.DelegateFactory.createMetric(
        locale: Locale,
        token: MeasureToken.Temperature,
    ): MeasureFormatter<TemperatureUnit> {
        return when (token) {
            // DEFAULT uses narrow width and REGULAR uses short, while unit, rounding and display
            // mode are the same for both.
            MeasureToken.Temperature.DEFAULT -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.NARROW,
                    units = listOf(TemperatureUnit.CELCIUS),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
            MeasureToken.Temperature.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(TemperatureUnit.CELCIUS),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
        }
    }

    fun BaseMeasureFormatterFactory.DelegateFactory.createNonMetric(
        locale: Locale,
        token: MeasureToken.Temperature,
    ): MeasureFormatter<TemperatureUnit> {
        return when (token) {
            // Mirrors the metric branches with FARENHEIT. Keep the width pairing, DEFAULT narrow
            // and REGULAR short, in step with createMetric.
            MeasureToken.Temperature.DEFAULT -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.NARROW,
                    units = listOf(TemperatureUnit.FARENHEIT),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
            MeasureToken.Temperature.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(TemperatureUnit.FARENHEIT),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
        }
    }
}
