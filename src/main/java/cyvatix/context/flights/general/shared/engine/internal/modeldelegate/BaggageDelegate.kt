/*
 * Orders Baggage values with NotIncluded lowest, Unknown next and Included highest. Two Included
 * values compare by count, then weight, then the sum of dimensions, with each missing number read
 * as 0.0.
 */
package cyvatix.context.flights.general.shared.engine.internal.modeldelegate

import cyvatix.context.flights.general.shared.engine.model.Baggage

/**
 * Each branch smart-casts the receiver, so the call resolves to the more specific private overload
 * instead of recursing.
 */
internal fun Baggage.compareWith(other: Baggage): Int = when (this) {
    is Baggage.NotIncluded -> compareWith(other)
    is Baggage.Unknown -> compareWith(other)
    is Baggage.Included -> compareWith(other)
}

private fun Baggage.NotIncluded.compareWith(other: Baggage): Int = when (other) {
    is Baggage.NotIncluded -> 0
    else -> -1
}

private fun Baggage.Unknown.compareWith(other: Baggage): Int = when (other) {
    is Baggage.Unknown -> 0
    is Baggage.NotIncluded -> 1
    is Baggage.Included -> -1
}

private fun Baggage.Included.compareWith(other: Baggage): Int = when (other) {
    is Baggage.NotIncluded, is Baggage.Unknown -> 1
    is Baggage.Included -> when {
        // Example: Included with count 2 against count 1 returns 1 here without looking at weight.
        // Equal counts fall through to weight and then dimensions.
        count < other.count -> -1
        count > other.count -> 1
        else -> compareByAdditionalInfo(other)
    }
}

private fun Baggage.Included.compareByAdditionalInfo(other: Baggage.Included): Int {
    val compareByWeightResult = compareByWeight(other)
    return when (compareByWeightResult) {
        0 -> compareByDimensions(other)
        else -> compareByWeightResult
    }
}

/**
 * "если вес багажа неизвестен, то нужно его воспринимать как 0"
 */
private fun Baggage.Included.compareByWeight(other: Baggage.Included): Int {
    return (weight ?: 0.0).compareTo(other.weight ?: 0.0)
}

/**
 * Compares the sums of dimensions; unknown dimensions count as a sum of 0.
 */
private fun Baggage.Included.compareByDimensions(other: Baggage.Included): Int {
    return (dimensions?.sum ?: 0.0).compareTo(other.dimensions?.sum ?: 0.0)
}
