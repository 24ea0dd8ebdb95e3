package cyvatix.shared.measure.unit

/** [factor] is the size of one unit in kilograms. */
enum class MassUnit(private val factor: Double) : MeasureUnit<MassUnit> {
    KILOGRAM(1.0),
    TON(1000.0),
    POUND(0.45359237),
    US_TON(907.18474),
    ;

    override fun convertFrom(value: Double, unit: MassUnit): Double = value * unit.factor / factor
}
