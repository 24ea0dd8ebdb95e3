/*
 * Holds an amount in a unit of one measure family and rounds every stored value to six decimal
 * places. Its arithmetic always returns a new instance built through copy, so rounding is applied
 * again each time. Operations that take another metric first convert it into this instance's unit
 * with convertTo, which calls the target unit's convertFrom.
 */
package cyvatix.shared.measure

import cyvatix.shared.measure.unit.MeasureUnit
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.absoluteValue
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.withSign

class MeasureMetric<U : MeasureUnit<U>>(
    value: Number,
    val unit: U,
) : Comparable<MeasureMetric<U>> {

    /**
     * BigDecimal.valueOf starts from the double's shortest decimal form, so 1.23456789 becomes
     * 1.234568 and 0.0000005 rounds up to 0.000001.
     */
    val value: Double = BigDecimal.valueOf(value.toDouble())
        .setScale(SCALE, RoundingMode.HALF_UP)
        .toDouble()

    fun convertTo(unit: U): MeasureMetric<U> =
        copy(
            value = unit.convertFrom(value, this.unit),
            unit = unit,
        )

    fun copy(
        value: Number = this.value,
        unit: U = this.unit
    ): MeasureMetric<U> = MeasureMetric(value, unit)

    operator fun plus(another: Number): MeasureMetric<U> = copy(value + another.toDouble())

    operator fun minus(another: MeasureMetric<U>): MeasureMetric<U> =
        minus(another.convertTo(unit).value)

    operator fun minus(another: Number): MeasureMetric<U> = copy(value - another.toDouble())

    operator fun times(another: Number): MeasureMetric<U> = copy(value * another.toDouble())

    override fun compareTo(other: MeasureMetric<U>): Int =
        value.compareTo(other.convertTo(unit).value)

    /**
     * Compares value and unit as stored, without converting, so metrics in different units are
     * never equal here even when compareTo converts them to the same amount.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is MeasureMetric<*> && value == other.value && unit == other.unit)

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String = "${MeasureMetric::class.java.simpleName}(" +
        "value=$value, " +
        "unit=$unit" +
        ")"

    /**
     * Only the sign of the argument counts. With value -2.5 and sign 3.0 the result is 2.5, and a
     * zero argument gives a positive value.
     */
    fun withSign(sign: Double): MeasureMetric<U> {
        val newSign = sign.sign
        return if (value.sign == newSign) this else copy(value.withSign(newSign))
    }

    fun abs(): MeasureMetric<U> = copy(value.absoluteValue)

    fun round(): MeasureMetric<U> = copy(value.roundToInt())

    /**
     * Truncates toward zero, so -2.7 becomes -2.
     */
    fun trim(): MeasureMetric<U> = copy(value.toInt())

    companion object {
        private const val SCALE = 6
    }
}
