package cyvatix.shared.measure.unit

/** [factor] is the size of one unit in centimeters. */
enum class SizeUnit(private val factor: Double) : MeasureUnit<SizeUnit> {
    CENTIMETER(1.0),
    INCH(2.54),
    ;

    override fun convertFrom(value: Double, unit: SizeUnit): Double = value * unit.factor / factor
}
