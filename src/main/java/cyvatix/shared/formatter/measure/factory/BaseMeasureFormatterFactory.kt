/*
 * Routes a measure token to the factory for its quantity: create switches on the token's sealed
 * type and hands the locale, the user's unit system and the delegate to DistanceFormatterFactory,
 * DurationFormatterFactory and the rest. Those factories choose units, rounding, width and display
 * mode and then call DelegateFactory.create, so the text itself comes from whichever delegate the
 * caller supplies.
 */
package cyvatix.shared.formatter.measure.factory

import com.ixdelia.utils.unitsystem.UnitSystem
import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.units.DistanceFormatterFactory
import cyvatix.shared.formatter.measure.factory.units.DurationFormatterFactory
import cyvatix.shared.formatter.measure.factory.units.MassFormatterFactory
import cyvatix.shared.formatter.measure.factory.units.SizeFormatterFactory
import cyvatix.shared.formatter.measure.factory.units.SquareFormatterFactory
import cyvatix.shared.formatter.measure.factory.units.TemperatureFormatterFactory
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.unit.MeasureUnit
import java.util.Locale

/**
 * Picks the units, rounding, width and display mode for a token in the user's unit system, and
 * has [DelegateFactory] build the formatter from them.
 */
object BaseMeasureFormatterFactory {

    /**
     * The cast holds because each token enum is a MeasureToken of one unit type, e.g. Distance of
     * DistanceUnit, so the branch taken always yields a formatter of U. A new token kind needs a
     * branch here, or the when no longer compiles.
     */
    @Suppress("UNCHECKED_CAST")
    fun <U : MeasureUnit<U>> create(
        locale: Locale,
        token: MeasureToken<U>,
        userUnitSystem: UnitSystem,
        delegate: DelegateFactory,
    ): MeasureFormatter<U> = when (token) {
        is MeasureToken.Distance -> DistanceFormatterFactory.create(locale, userUnitSystem, token, delegate)
        is MeasureToken.Duration -> DurationFormatterFactory.create(locale, userUnitSystem, token, delegate)
        is MeasureToken.Mass -> MassFormatterFactory.create(locale, userUnitSystem, token, delegate)
        is MeasureToken.Size -> SizeFormatterFactory.create(locale, userUnitSystem, token, delegate)
        is MeasureToken.Square -> SquareFormatterFactory.create(locale, userUnitSystem, token, delegate)
        is MeasureToken.Temperature -> TemperatureFormatterFactory.create(locale, userUnitSystem, token, delegate)
    } as MeasureFormatter<U>

    /**
     * The implementation comes from the caller of create and is passed on unchanged to every
     * per-quantity factory.
     */
    interface DelegateFactory {

        /**
         * A formatter of [units] (largest first) in [displayMode]; [unaryRangeSymbol] joins the
         * values of an interval and the formatted metrics.
         */
        fun <U : MeasureUnit<U>> create(
            locale: Locale,
            numerical: RoundingConfig,
            width: MeasureFormatWidth,
            units: List<U>,
            displayMode: MeasureDisplayMode,
            unaryRangeSymbol: String = " ",
        ): MeasureFormatter<U>
    }
}
