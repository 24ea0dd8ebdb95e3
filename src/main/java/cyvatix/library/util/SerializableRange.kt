package cyvatix.library.util

import java.io.Serializable

/** A closed range of doubles that can be kept in a bundle or a snapshot. */
data class SerializableRange(
    override val start: Double,
    override val endInclusive: Double,
) : ClosedFloatingPointRange<Double>, Serializable {
    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b
}
