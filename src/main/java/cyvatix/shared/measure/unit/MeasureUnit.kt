package cyvatix.shared.measure.unit

/** A unit of one kind of quantity, convertible to the other units of its kind. */
interface MeasureUnit<U : MeasureUnit<U>> {

    /** Converts a value given in [unit] into this unit. */
    fun convertFrom(value: Double, unit: U): Double
}
