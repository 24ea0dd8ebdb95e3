/*
 * Holds the current hotel sort type, publishes each change through a relay, and builds the
 * matching comparator chain for sorting GodHotel lists. Comparators are created lazily and reused
 * across calls, except the distance comparator, which is built on each call from the type's
 * target. The type goes into a snapshot map only when it differs from ByRank. Restoring a snapshot
 * pushes a distance target into the distance filter before the type is set.
 */
package com.calbelor.core.filters.impl

import com.calbelor.core.filters.Sort
import com.calbelor.core.filters.Sort.Type
import com.calbelor.core.filters.sort.DiscountComparator
import com.calbelor.core.filters.sort.DistanceComparator
import com.calbelor.core.filters.sort.PopularityComparator
import com.calbelor.core.filters.sort.PriceComparator
import com.calbelor.core.filters.sort.RankComparator
import com.calbelor.core.filters.sort.RatingComparator
import com.calbelor.core.filters.sort.ReviewsCountComparator
import com.calbelor.core.filters.sort.RoomsAvailabilityComparator
import com.calbelor.core.filters.sort.TrendingSpeedComparator
import com.calbelor.sdk.model.GodHotel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import kotlin.properties.Delegates

class SortImpl(private val filters: FiltersImpl) : Sort {
    val discountComparator by lazy { DiscountComparator() }
    val popularityComparator by lazy { PopularityComparator() }
    val reviewsCountComparator by lazy { ReviewsCountComparator() }
    val priceComparator by lazy { PriceComparator() }
    val rankComparator by lazy { RankComparator() }
    val ratingComparator by lazy { RatingComparator() }
    val trendingSpeedComparator by lazy { TrendingSpeedComparator() }
    val roomsAvailabilityComparator by lazy { RoomsAvailabilityComparator() }

    private val initialType: Type = Type.ByRank
    /**
     * Every assignment, including those from reset and restore, is forwarded to sortTypeStream.
     * The relay is created after this property, so it starts out holding ByRank.
     */
    override var type: Type by Delegates.observable(initialType) { _, _, newValue ->
        sortTypeStream.accept(newValue)
    }

    private val sortTypeStream = BehaviorRelay.createDefault(type)

    override fun observeSortType(): Observable<Type> = sortTypeStream

    override fun reset() {
        type = initialType
    }

    override fun inInitialState(): Boolean {
        return type == initialType
    }

    /**
     * Comparators joined with then only break ties left by the ones before them. For example,
     * under ByRank two hotels with rank 3 are ordered by popularity, highest first.
     */
    fun comparator(): Comparator<GodHotel> {
        return when (val sort = type) {
            Type.ByRank -> {
                rankComparator.then(popularityComparator)
            }
            Type.ByDiscount -> {
                roomsAvailabilityComparator
                    .then(discountComparator)
                    .then(rankComparator)
                    .then(popularityComparator)
            }
            is Type.ByDistance -> {
                DistanceComparator(sort.distanceTarget)
            }
            Type.ByPrice -> priceComparator
            Type.ByReviewsCount -> reviewsCountComparator
            Type.ByTrendingSpeed -> trendingSpeedComparator
                .then(ratingComparator)
                .then(rankComparator)
                .then(popularityComparator)
            Type.ByRating -> ratingComparator
        }
    }

    fun takeSnapshot(): Map<String, Type> {
        // An empty map stands for the default sort, so restoring from it leaves the type
        // unchanged.
        return if (!inInitialState()) {
            mapOf(SORT_TYPE to type)
        } else {
            emptyMap()
        }
    }

    fun restoreStateFromSnapshot(snapshot: Map<String, Any>) {
        // If the key is missing or its value is not a Type, this returns without changing
        // anything.
        val type = snapshot[SORT_TYPE] as? Type ?: return
        if (type is Type.ByDistance) {
            filters.distanceFilter.setParams(distanceTarget = type.distanceTarget)
        }
        this.type = type
    }

    /**
     * Only checks that the key is present, not the type of its value.
     */
    fun canBeRestoredFromSnapshot(snapshot: Map<String, Any>) =
        snapshot.containsKey(SORT_TYPE)

    companion object {
        private const val SORT_TYPE = "SORT_TYPE"
    }
}
