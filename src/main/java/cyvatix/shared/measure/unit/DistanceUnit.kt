package cyvatix.shared.measure.unit

/** [factor] is the size of one unit in meters. */
enum class DistanceUnit(private val factor: Double) : MeasureUnit<DistanceUnit> {
    KILOMETER(1000.0),
    METER(1.0),
    MILE(1609.344),
    ;

    override fun convertFrom(value: Double, unit: DistanceUnit): Double = value * unit.factor / factor
}
