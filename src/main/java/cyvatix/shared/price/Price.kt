package cyvatix.shared.price

import java.io.Serializable

/**
 * An amount in [currency] for [passengersCount] passengers: [value] is what they all pay together.
 * Prices compare by value.
 */
data class Price(
    val value: Double,
    val currency: Currency,
    val passengersCount: Int = 1,
) : Comparable<Price>, Serializable {

    val forAll: Double get() = value

    /** What one passenger pays. */
    val perUnit: Double get() = value / passengersCount

    operator fun times(factor: Int): Price = copy(value = value * factor)

    operator fun times(factor: Double): Price = copy(value = value * factor)

    operator fun minus(other: Price): Price = copy(value = value - other.value)

    override fun compareTo(other: Price): Int = value.compareTo(other.value)
}
