package cyvatix.shared.measure.unit

/** [factor] is the size of one unit in minutes. */
enum class DurationUnit(private val factor: Double) : MeasureUnit<DurationUnit> {
    DAY(1440.0),
    HOUR(60.0),
    MINUTE(1.0),
    ;

    override fun convertFrom(value: Double, unit: DurationUnit): Double = value * unit.factor / factor
}
