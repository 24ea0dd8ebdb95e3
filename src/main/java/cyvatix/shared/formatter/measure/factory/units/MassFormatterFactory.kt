/*
 * Builds the mass formatter for a locale, unit system and mass token by passing fixed unit, width,
 * rounding and display settings to the supplied DelegateFactory. The public create picks the
 * metric or the non-metric builder, and that builder picks the settings for the token. Neither
 * when has an else branch, so adding a UnitSystem or MeasureToken.Mass entry stops compilation
 * here until it gets its own branch. For the TONNES token, two delegate-built formatters, one per
 * unit, are joined into a combined formatter instead of returning a single one.
 */
package cyvatix.shared.formatter.measure.factory.units

import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.BaseMeasureFormatterFactory
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MassUnit
import com.ixdelia.utils.unitsystem.UnitSystem
import java.util.Locale

object MassFormatterFactory {

    /**
     * This is the plain way to reach the builders below: they are member extensions on
     * DelegateFactory, so outside this object they can only be called within its scope.
     */
    fun create(
        locale: Locale,
        unitSystem: UnitSystem,
        token: MeasureToken.Mass,
        delegate: BaseMeasureFormatterFactory.DelegateFactory
    ): MeasureFormatter<MassUnit> {
        return when (unitSystem) {
            UnitSystem.METRIC -> delegate.createMetric(locale, token)
            UnitSystem.NON_METRIC -> delegate.createNonMetric(locale, token)
        }
    }

    /**
     * Metric mass uses kilograms at one fraction digit and short width, and the tonnes token adds
     * a TON part.
     */
    fun BaseMeasureFormatterFactory.DelegateFactory.createMetric(
        locale: Locale,
        token: MeasureToken.Mass
    ): MeasureFormatter<MassUnit> {
        return when (token) {
            MeasureToken.Mass.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 1),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(MassUnit.KILOGRAM),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
            // Same as REGULAR except for the INTERVAL display mode and an en dash given to the
            // delegate as the range symbol.
            MeasureToken.Mass.INTERVAL -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 1),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(MassUnit.KILOGRAM),
                    displayMode = MeasureDisplayMode.INTERVAL,
                    unaryRangeSymbol = "–"
                )
            }
            MeasureToken.Mass.TONNES -> {
                // Both parts get ONLY_LARGEST so the two formatters agree on display mode.
                val displayMode: MeasureDisplayMode = MeasureDisplayMode.ONLY_LARGEST
                // The pairs are passed in ascending order of their metrics, 0 kilograms then 1
                // ton, each with its own formatter. The ton part allows two fraction digits at
                // wide width, and the kilogram part one digit at short width. An unqualified
                // create here resolves to the DelegateFactory receiver, like the this.create calls
                // elsewhere.
                CombinedMeasureFormatter(
                    MeasureMetric(0, MassUnit.KILOGRAM) to
                        create(
                            locale = locale,
                            numerical = RoundingConfig(maxFractionDigits = 1),
                            width = MeasureFormatWidth.SHORT,
                            units = listOf(MassUnit.KILOGRAM),
                            displayMode = displayMode
                        ),
                    MeasureMetric(1, MassUnit.TON) to
                        create(
                            locale = locale,
                            numerical = RoundingConfig(maxFractionDigits = 2),
                            width = MeasureFormatWidth.WIDE,
                            units = listOf(MassUnit.TON),
                            displayMode = displayMode
                        )
                )
            }
        }
    }

    /**
     * Non-metric counterpart of createMetric using POUND and US_TON. The regular and tonnes pound
     * parts use narrow width where the metric ones use short, while the interval stays short.
     */
    fun BaseMeasureFormatterFactory.DelegateFactory.createNonMetric(
        locale: Locale,
        token: MeasureToken.Mass
    ): MeasureFormatter<MassUnit> {
        return when (token) {
            MeasureToken.Mass.REGULAR -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 1),
                    width = MeasureFormatWidth.NARROW,
                    units = listOf(MassUnit.POUND),
                    displayMode = MeasureDisplayMode.WITHOUT_EMPTY
                )
            }
            MeasureToken.Mass.INTERVAL -> {
                this.create(
                    locale = locale,
                    numerical = RoundingConfig(maxFractionDigits = 1),
                    width = MeasureFormatWidth.SHORT,
                    units = listOf(MassUnit.POUND),
                    displayMode = MeasureDisplayMode.INTERVAL,
                    unaryRangeSymbol = "–"
                )
            }
            MeasureToken.Mass.TONNES -> {
                val displayMode: MeasureDisplayMode = MeasureDisplayMode.ONLY_LARGEST
                // Same structure as the metric tonnes case, keyed by 0 pounds and 1 US ton.
                CombinedMeasureFormatter(
                    MeasureMetric(0, MassUnit.POUND) to
                        this.create(
                            locale = locale,
                            numerical = RoundingConfig(maxFractionDigits = 1),
                            width = MeasureFormatWidth.NARROW,
                            units = listOf(MassUnit.POUND),
                            displayMode = displayMode
                        ),
                    MeasureMetric(1, MassUnit.US_TON) to
                        this.create(
                            locale = locale,
                            numerical = RoundingConfig(maxFractionDigits = 2),
                            width = MeasureFormatWidth.WIDE,
                            units = listOf(MassUnit.US_TON),
                            displayMode = displayMode
                        )
                )
            }
        }
    }
}
