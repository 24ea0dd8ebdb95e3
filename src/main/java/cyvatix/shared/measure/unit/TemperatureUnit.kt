/*
 * Converts between the two scales by the usual affine formulas, e.g. 100 CELCIUS gives 212
 * FARENHEIT.
 */
package cyvatix.shared.measure.unit

enum class TemperatureUnit : MeasureUnit<TemperatureUnit> {
    CELCIUS,
    FARENHEIT,
    ;

    override fun convertFrom(value: Double, unit: TemperatureUnit): Double = when {
        this == unit -> value
        this == FARENHEIT -> value * 9 / 5 + 32
        else -> (value - 32) * 5 / 9
    }
}
