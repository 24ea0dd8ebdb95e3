/*
 * Holds adult and kid counts, swapping out-of-range input for defaults, and derives infant and
 * child counts from the kids' ages.
 */
package com.calbelor.sdk.model.params

class GuestsData(
    adults: Int,
    kids: List<Int>
) {
    val adults: Int = if (adults in 1..4) adults else 2
    /**
     * A list longer than four, or with any age outside 0..17 such as [3, 20], is replaced as a
     * whole by DEFAULT_KIDS.
     */
    val kids: List<Int> = if (kids.size in 0..4 && kids.none { it !in 0..17 }) kids else DEFAULT_KIDS
    val infantCount: Int = this.kids.count { it < 2 }
    val childrenCount: Int = this.kids.count { it >= 2 }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestsData) return false
        return adults == other.adults && kids == other.kids
    }

    override fun hashCode(): Int = adults * 31 + kids.hashCode()

    companion object {
        @JvmField
        val DEFAULT_KIDS: List<Int> = emptyList()
    }
}
