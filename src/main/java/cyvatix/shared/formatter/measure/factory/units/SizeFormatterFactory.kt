/*
 * Builds the size formatter for a locale, unit system and size token through the supplied
 * DelegateFactory, using CENTIMETER for metric and INCH for non-metric. The public create
 * dispatches on unit system, and each builder then picks settings by token. No when here has an
 * else branch, so a new token or unit system needs a branch in every one of them.
 */
package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.BaseMeasureFormatterFactory
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.unit.SizeUnit
import com.ixdelia.utils.unitsystem.UnitSystem
import java.util.Locale

object SizeFormatterFactory {

    fun create(
        locale: Locale,
        unitSystem: UnitSystem,
        token: MeasureToken.Size,
        delegate: BaseMeasureFormatterFactory.DelegateFactory
    ): MeasureFormatter<SizeUnit> {
        return when (unitSystem) {
            UnitSystem.METRIC -> delegate.createMetric(locale, token)
            UnitSystem.NON_METRIC -> delegate.createNonMetric(locale, token)
        }
    }

    /**
     * Metric sizes round to zero fraction digits at short width for both tokens, so only the
     * display mode differs.
     */
    fun BaseMeasureFormatterFactory.DelegateFactory.createMetric(
        locale: Locale,
        token: MeasureToken.Size
    ): MeasureFormatter<SizeUnit> {
        return when (token) {
            MeasureToken.Size.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(SizeUnit.CENTIMETER),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
            // DIMENSIONS uses the INTERVAL display mode with x as the range symbol, where the mass
            // interval tokens pass an en dash.
            MeasureToken.Size.DIMENSIONS -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(SizeUnit.CENTIMETER),
                    displayMode = MeasureDisplayMode.INTERVAL,
                    unaryRangeSymbol = "x"
                )
            }
        }
    }

    /**
     * Non-metric REGULAR keeps one fraction digit at narrow width, unlike the zero-digit metric
     * case, while DIMENSIONS stays at zero digits and short width.
     */
    fun BaseMeasureFormatterFactory.DelegateFactory.createNonMetric(
        locale: Locale,
        token: MeasureToken.Size
    ): MeasureFormatter<SizeUnit> {
        return when (token) {
            MeasureToken.Size.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 1),
                    width = MeasureFormatWidth.NARROW,
                    units = listOf(SizeUnit.INCH),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
            MeasureToken.Size.DIMENSIONS -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 0),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(SizeUnit.INCH),
                    displayMode = MeasureDisplayMode.INTERVAL,
                    unaryRangeSymbol = "x"
                )
            }
        }
    }
}
