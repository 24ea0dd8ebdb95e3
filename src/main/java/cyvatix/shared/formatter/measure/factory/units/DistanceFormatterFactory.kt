/*
 * Picks a distance formatter for a unit system and a distance token, and builds it through the
 * given delegate factory. Metric and non-metric choices sit in two private extension functions on
 * the delegate, each mapping a token to a rounding setting, a width, a list of units and a display
 * mode.
 */
package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.BaseMeasureFormatterFactory
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.unit.DistanceUnit
import com.ixdelia.utils.unitsystem.UnitSystem
import java.util.Locale

internal object DistanceFormatterFactory {

    fun create(
        locale: Locale,
        unitSystem: UnitSystem,
        token: MeasureToken.Distance,
        delegate: BaseMeasureFormatterFactory.DelegateFactory,
    ): MeasureFormatter<DistanceUnit> =
        when (unitSystem) {
            // The when over UnitSystem has no else branch, so a new unit system value needs its
            // own branch here before this compiles.
            UnitSystem.METRIC -> delegate.createMetric(locale, token)
            UnitSystem.NON_METRIC -> delegate.createNonMetric(locale, token)
        }

    private fun BaseMeasureFormatterFactory.DelegateFactory.createMetric(
        locale: Locale,
        token: MeasureToken.Distance,
    ): MeasureFormatter<DistanceUnit> =
        when (token) {
            // Lists kilometers before meters with ONLY_LARGEST, so a distance is shown in a single
            // unit with up to two fraction digits.
            MeasureToken.Distance.SHORT -> create(
                locale = locale,
                numerical = RoundingConfig(maxFractionDigits = 2),
                width = MeasureFormatWidth.SHORT,
                units = listOf(DistanceUnit.KILOMETER, DistanceUnit.METER),
                displayMode = MeasureDisplayMode.ONLY_LARGEST,
            )
            // Uses kilometers alone, so even short distances are given in kilometers, with at most
            // one fraction digit.
            MeasureToken.Distance.REGULAR -> create(
                locale = locale,
                numerical = RoundingConfig(maxFractionDigits = 1),
                width = MeasureFormatWidth.SHORT,
                units = listOf(DistanceUnit.KILOMETER),
                displayMode = MeasureDisplayMode.WITHOUT_EMPTY,
            )
        }

    private fun BaseMeasureFormatterFactory.DelegateFactory.createNonMetric(
        locale: Locale,
        token: MeasureToken.Distance,
    ): MeasureFormatter<DistanceUnit> =
        when (token) {
            // Both non-metric tokens show miles only and differ just in allowing two versus one
            // fraction digits.
            MeasureToken.Distance.SHORT -> create(
                locale = locale,
                numerical = RoundingConfig(maxFractionDigits = 2),
                width = MeasureFormatWidth.SHORT,
                units = listOf(DistanceUnit.MILE),
                displayMode = MeasureDisplayMode.WITHOUT_EMPTY,
            )
            MeasureToken.Distance.REGULAR -> create(
                locale = locale,
                numerical = RoundingConfig(maxFractionDigits = 1),
                width = MeasureFormatWidth.SHORT,
                units = listOf(DistanceUnit.MILE),
                displayMode = MeasureDisplayMode.WITHOUT_EMPTY,
            )
        }
}
