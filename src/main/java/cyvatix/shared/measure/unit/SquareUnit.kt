/*
 * Converts areas between square meters and square feet. convertFrom chooses by the target unit and
 * asks the source unit to convert itself, so 10.764 in FOOT becomes 1.0 in METER.
 */
package cyvatix.shared.measure.unit

enum class SquareUnit : MeasureUnit<SquareUnit> {
    METER,
    FOOT,
    ;

    override fun convertFrom(value: Double, unit: SquareUnit): Double = when (this) {
        METER -> unit.toMeters(value)
        FOOT -> unit.toFoot(value)
    }

    private fun toMeters(value: Double): Double = when (this) {
        METER -> value
        FOOT -> value / FOOT_TO_M
    }

    private fun toFoot(value: Double): Double = when (this) {
        METER -> value * FOOT_TO_M
        FOOT -> value
    }

    companion object {
        private const val FOOT_TO_M = 10.764
    }
}
