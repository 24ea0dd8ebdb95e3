/*
 * Holds a length as a number with its unit and orders lengths by converting the other operand into
 * this one's unit with the SizeExt functions. Equality checks both fields exactly, so 1 m and 100
 * cm compare as 0 yet are not equal.
 */
package cyvatix.library.formatter.measure.size

import cyvatix.library.formatter.measure.size.SizeSystem.CENTIMETER
import cyvatix.library.formatter.measure.size.SizeSystem.FOOT
import cyvatix.library.formatter.measure.size.SizeSystem.FOOT_WITH_INCHES
import cyvatix.library.formatter.measure.size.SizeSystem.INCH
import cyvatix.library.formatter.measure.size.SizeSystem.METER

data class Size(
    val value: Double,
    val system: SizeSystem,
) : Comparable<Size> {

    /** Whole values, such as a seat pitch, are sizes too. */
    constructor(value: Int, system: SizeSystem) : this(value.toDouble(), system)

    /**
     * Unsupported unit pairs throw IllegalArgumentException from the conversion. For example,
     * comparing a FOOT size with a CENTIMETER one calls toFoot on a CENTIMETER size.
     */
    override fun compareTo(other: Size): Int = value.compareTo(convert(other).value)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Size
        return value == other.value && system == other.system
    }

    override fun hashCode(): Int = value.hashCode() * 31 + system.hashCode()

    // Converts the other size into this size's system
    fun convert(other: Size): Size {
        // Dispatches on the receiver's system and calls the matching toX on other, so only the
        // source systems accepted there succeed.
        return when (system) {
            CENTIMETER -> other.toCentimeters()
            METER -> other.toMeters()
            INCH -> other.toInches()
            FOOT -> other.toFoot()
            FOOT_WITH_INCHES -> other.toFootWithInches()
        }
    }
}
