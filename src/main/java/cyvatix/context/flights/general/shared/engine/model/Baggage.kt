package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.compareWith

/** Ordered NotIncluded < Unknown < Included, the Included ones by count, weight and size. */
sealed class Baggage : Comparable<Baggage> {

    object NotIncluded : Baggage()

    object Unknown : Baggage()

    /** [count] pieces of at most [weight] kg each; null where the gate does not say. */
    data class Included(val count: Int, val weight: Double?, val dimensions: Dimensions?) : Baggage() {
        /** Sizes in centimetres; [sum] is what the gates limit. */
        data class Dimensions(val length: Double, val width: Double, val height: Double) {
            val sum: Double get() = length + width + height
        }
    }

    override fun compareTo(other: Baggage): Int = compareWith(other)
}
