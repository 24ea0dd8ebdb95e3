/*
 * Declares the hotel order as a current type that can be set, observed as a stream, reset and
 * checked for its initial state.
 */
package com.calbelor.core.filters

import io.reactivex.Observable

/** The order of the search's hotels. */
interface Sort {
    var type: Type

    fun observeSortType(): Observable<Type>

    fun reset()

    fun inInitialState(): Boolean

    sealed class Type : java.io.Serializable {
        object ByRank : Type()
        object ByDiscount : Type()
        object ByPrice : Type()
        object ByReviewsCount : Type()
        object ByTrendingSpeed : Type()
        object ByRating : Type()
        /**
         * Carries what the distances are measured from.
         */
        data class ByDistance(val distanceTarget: DistanceTarget) : Type()
    }
}
