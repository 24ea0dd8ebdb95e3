/*
 * Lists the formatting purposes for each measured quantity. Each nested enum binds all of its
 * constants to one unit type, which lets a factory return a formatter typed by that unit.
 */
package cyvatix.shared.formatter.measure

import cyvatix.shared.measure.unit.DistanceUnit
import cyvatix.shared.measure.unit.DurationUnit
import cyvatix.shared.measure.unit.MassUnit
import cyvatix.shared.measure.unit.MeasureUnit
import cyvatix.shared.measure.unit.SizeUnit
import cyvatix.shared.measure.unit.SquareUnit
import cyvatix.shared.measure.unit.TemperatureUnit

/** What a measure formatter is made for; with the user's unit system it picks units and rounding. */
sealed interface MeasureToken<U : MeasureUnit<U>> {

    enum class Distance : MeasureToken<DistanceUnit> { SHORT, REGULAR }

    /**
     * Each constant is a singleton, so tokens compare by identity and can serve as map keys or
     * when branches.
     */
    enum class Duration : MeasureToken<DurationUnit> { REGULAR, ROUND, AGO }

    enum class Mass : MeasureToken<MassUnit> { REGULAR, INTERVAL, TONNES }

    enum class Size : MeasureToken<SizeUnit> { REGULAR, DIMENSIONS }

    enum class Square : MeasureToken<SquareUnit> { REGULAR }

    enum class Temperature : MeasureToken<TemperatureUnit> { DEFAULT, REGULAR }
}
