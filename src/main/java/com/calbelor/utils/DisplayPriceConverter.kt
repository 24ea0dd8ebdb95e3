package com.calbelor.utils

/**
 * Converts a stay's total price into the price that is shown: the price of one night when the
 * profile shows prices per night ([totalPricePerNight] true), else the total itself.
 */
class DisplayPriceConverter(
    private val totalPricePerNight: Boolean,
    private val nightsCount: Int,
) {
    private val divider: Int get() = if (totalPricePerNight) nightsCount.coerceAtLeast(1) else 1

    fun displayPrice(totalPrice: Double): Double = totalPrice / divider

    fun displayPrices(totalPrices: List<Double>): List<Double> = totalPrices.map(::displayPrice)

    fun displayPriceRange(totalPriceRange: ClosedRange<Double>): ClosedFloatingPointRange<Double> =
        displayPrice(totalPriceRange.start)..displayPrice(totalPriceRange.endInclusive)

    /** The stay's total price range for a range of shown prices. */
    fun totalPriceRange(totalPriceRange: ClosedFloatingPointRange<Double>): ClosedFloatingPointRange<Double> =
        totalPriceRange.start * divider..totalPriceRange.endInclusive * divider
}
