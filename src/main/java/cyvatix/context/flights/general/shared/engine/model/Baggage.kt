package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.compareWith

/** Ordered NotIncluded < Unknown < Included, the Included ones by count, weight and size. */
sealed class Baggage : Comparable<Baggage> {

    object NotIncluded : Baggage()

    object Unknown : Baggage()

    /**
     * [count] pieces of at most [weight] kg each; null where the gate does not say. [isRelative]: the
     * allowance is counted per fare rather than as fixed pieces.
     */
    data class Included(
        val count: Int,
        val weight: Double?,
        val dimensions: Dimensions?,
        val isRelative: Boolean = false,
    ) : Baggage() {
        /** Sizes in centimetres; [sum] is what the gates limit. */
        sealed class Dimensions {
            abstract val sum: Double

            /** Only the sum of the three sizes is given. */
            data class Total(override val sum: Double) : Dimensions()

            data class Units(val length: Double, val width: Double, val height: Double) : Dimensions() {
                override val sum: Double get() = length + width + height
            }
        }
    }

    override fun compareTo(other: Baggage): Int = compareWith(other)
}
