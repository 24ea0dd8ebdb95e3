/*
 * Builds the area formatter for a locale, unit system and square token through the supplied
 * DelegateFactory. It uses SquareUnit.METER for metric and SquareUnit.FOOT for non-metric, both
 * with zero fraction digits, short width and WITHOUT_EMPTY display mode.
 */
package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.BaseMeasureFormatterFactory
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.unit.SquareUnit
import com.ixdelia.utils.unitsystem.UnitSystem
import java.util.Locale

object SquareFormatterFactory {

    /**
     * Picks the builder by unit system. The when lists both UnitSystem entries and has no else, so
     * adding an entry breaks compilation here.
     */
    fun create(
        locale: Locale,
        unitSystem: UnitSystem,
        token: MeasureToken.Square,
        delegate: BaseMeasureFormatterFactory.DelegateFactory
    ): MeasureFormatter<SquareUnit> {
        return when (unitSystem) {
            UnitSystem.METRIC -> delegate.createMetric(locale, token)
            UnitSystem.NON_METRIC -> delegate.createNonMetric(locale, token)
        }
    }

    fun BaseMeasureFormatterFactory.DelegateFactory.createMetric(
        locale: Locale,
        token: MeasureToken.Square
    ): MeasureFormatter<SquareUnit> {
        // REGULAR is the only branch this else-free when needs, so a new Square token must be
        // handled in both builders.
        return when (token) {
            MeasureToken.Square.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(SquareUnit.METER),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
        }
    }

    fun BaseMeasureFormatterFactory.DelegateFactory.createNonMetric(
        locale: Locale,
        token: MeasureToken.Square
    ): MeasureFormatter<SquareUnit> {
        // Same settings as the metric case apart from the unit.
        return when (token) {
            MeasureToken.Square.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(SquareUnit.FOOT),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
        }
    }
}
