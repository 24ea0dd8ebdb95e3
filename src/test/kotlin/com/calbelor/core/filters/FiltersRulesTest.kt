/*
 * Checks the hotel filter and sort rules. Enabled filters trim offers and drop hotels. Sorts order
 * by rank and by price. Restoring a distance sort hands its target to the distance filter. The
 * test also covers distance maths, the downgrade threshold and the snapshot round trip. It uses
 * the shared fixtures, so every hotel is at longitude 2.35 and its popularity equals its id.
 */
package com.calbelor.core.filters

import com.calbelor.api.model.Coordinates
import com.calbelor.api.model.Proposal.MealType
import com.calbelor.core.filters.filter.PriceFilter
import com.calbelor.core.filters.impl.FiltersImpl
import com.calbelor.core.filters.impl.FiltersSnapshot
import com.calbelor.core.filters.impl.SortImpl
import com.calbelor.core.filters.kotlin.distanceRangeTo
import com.calbelor.core.filters.usecase.CheckShouldDowngradeHotelsUseCase
import com.calbelor.core.location.kotlin.simpleDistance
import com.calbelor.godHotel
import com.calbelor.hotel
import com.calbelor.offer
import com.calbelor.sdk.model.RoomsAvailability
import cyvatix.library.cache.keyvalue.delegate.MapDelegate
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterWithoutParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FiltersRulesTest {

    @Test
    fun `enabled filters keep matching offers and drop hotels left without, unknown filters throw`() {
        val breakfast = offer(120.0, meal = MealType.BREAKFAST)
        val hotels = listOf(godHotel(hotel(1), listOf(offer(100.0), breakfast)), godHotel(hotel(2), listOf(offer(80.0))))
        val filters = FiltersImpl().apply { setUp(hotels) }
        // With no filter enabled, applyFilters returns the very same list instance.
        assertSame(hotels, hotels.applyFilters(filters.childFilters))

        filters.mealsFilters.childFilters.first { it.meal == MealType.BREAKFAST }.toggle()
        val filtered = hotels.applyFilters(filters.childFilters)
        // Once breakfast is toggled on, hotel 2 has no breakfast offer and is dropped. Hotel 1
        // keeps only its breakfast offer.
        assertEquals(listOf(1), filtered.map { it.hotel.id })
        assertEquals(listOf(breakfast), filtered.single().offers)

        val unknown = object : FilterWithoutParams<Any>() {
            override val state = Filter.State.AVAILABLE
            override fun match(item: Any) = 1.0
        }.apply { isEnabled = true }
        // An enabled filter of a type applyFilters does not handle makes it throw.
        assertThrows(IllegalStateException::class.java) { hotels.applyFilters(listOf(unknown)) }
    }

    @Test
    fun `rank sort puts unranked last and ties by popularity, price sort puts no offers last`() {
        val sort = SortImpl(FiltersImpl())
        val hotels = listOf(godHotel(hotel(1), rank = 3), godHotel(hotel(2), rank = null), godHotel(hotel(3), rank = 1), godHotel(hotel(4), rank = 1))
        // Hotels 3 and 4 both have rank 1, and the higher popularity, 4, goes first. Rank 3
        // follows and the unranked hotel comes last.
        assertEquals(listOf(4, 3, 1, 2), hotels.sortedWith(sort.comparator()).map { it.hotel.id })
        // The default sort type stores nothing in the snapshot.
        assertEquals(emptyMap<String, Any>(), sort.takeSnapshot())

        sort.type = Sort.Type.ByPrice
        val priced = listOf(godHotel(hotel(1)), godHotel(hotel(2), listOf(offer(50.0))), godHotel(hotel(3), listOf(offer(20.0))))
        // Hotels go cheapest best offer first, and the hotel with no offers comes last.
        assertEquals(listOf(3, 2, 1), priced.sortedWith(sort.comparator()).map { it.hotel.id })
    }

    @Test
    fun `restoring a distance sort gives the distance filter its target first`() {
        val filters = FiltersImpl()
        val target = DistanceTarget.SingleLocation.SearchPoint(Coordinates(48.85, 2.35))
        val sort = SortImpl(filters)
        var targetWhenSorted: DistanceTarget? = null
        // skip(1) drops the current value, so the callback records the filter's target at the
        // moment the restored sort type is emitted.
        sort.observeSortType().skip(1).subscribe { targetWhenSorted = filters.distanceFilter.params?.distanceTarget }
        sort.restoreStateFromSnapshot(mapOf("SORT_TYPE" to Sort.Type.ByDistance(target)))
        assertEquals(target, targetWhenSorted)

        val hotels = listOf(godHotel(hotel(1, latitude = 48.86)), godHotel(hotel(2, latitude = 48.85)))
        // Hotel 2 is at the target's latitude, so it sorts first.
        assertEquals(listOf(2, 1), hotels.sortedWith(sort.comparator()).map { it.hotel.id })
        // The range runs from 0 to 1112 m, since 0.01 degree of latitude is about 1112 m. The end
        // is rounded to absorb floating-point noise.
        assertEquals(0.0..1112.0, hotels.distanceRangeTo(target).let { it.start..Math.round(it.endInclusive).toDouble() })
        // An empty list gives the range 0..0.
        assertEquals(0.0..0.0, emptyList<com.calbelor.sdk.model.GodHotel>().distanceRangeTo(target))
    }

    @Test
    fun `distances are great-circle meters, and more than 15 percent unavailable of the first 50 downgrades`() {
        assertEquals(0.0, simpleDistance(1.0, 1.0, 1.0, 1.0), 0.0)
        // One degree of longitude at the equator is about 111,195 m on a sphere of radius 6371 km.
        assertEquals(111_195.0, simpleDistance(0.0, 0.0, 0.0, 1.0), 1.0)

        val downgrade = CheckShouldDowngradeHotelsUseCase()
        fun list(unavailable: Int) = List(unavailable) { RoomsAvailability.SOLD_OUT } + List(50 - unavailable) { RoomsAvailability.HAS_ROOMS }
        // 8 of the first 50 unavailable is 16%, over 15%, so the hotels are downgraded; 7 is 14%,
        // so they are not. An empty list never downgrades.
        assertTrue(downgrade(list(8)))
        assertFalse(downgrade(list(7)))
        assertFalse(downgrade(emptyList()))
    }

    @Test
    fun `the filters snapshot reads null when absent, empty when undecodable, keeps its value when set to null, and reads back what it stored`() {
        val delegate = MapDelegate()
        val value = delegate.FiltersSnapshot("snapshot")
        // An absent key reads null, and a stored string that cannot be decoded reads as an empty
        // map.
        assertEquals(null, value.value)
        delegate.putString("snapshot", "not a snapshot")
        assertEquals(emptyMap<String, Any>(), value.value)

        val filters = FiltersImpl().apply { setUp(listOf(godHotel(hotel(1), listOf(offer(100.0), offer(300.0, meal = MealType.BREAKFAST))))) }
        val sort = SortImpl(filters)
        filters.mealsFilters.childFilters.first { it.meal == MealType.BREAKFAST }.toggle()
        filters.priceFilter.params = PriceFilter.Params(150.0..300.0)
        sort.type = Sort.Type.ByDistance(DistanceTarget.SingleLocation.MapPoint(Coordinates(48.8, 2.3), "Pin"))
        value.value = filters.takeSnapshot() + sort.takeSnapshot()
        // Assigning null leaves the stored snapshot in place, so it still reads back below.
        value.value = null
        val restored = FiltersImpl().apply { setUp(listOf(godHotel(hotel(1), listOf(offer(100.0), offer(300.0, meal = MealType.BREAKFAST))))) }
        val restoredSort = SortImpl(restored)
        // Filters and sort are both restored from the one combined map.
        restored.restoreStateFromSnapshot(value.value!!)
        restoredSort.restoreStateFromSnapshot(value.value!!)
        assertEquals(filters.takeSnapshot(), restored.takeSnapshot())
        assertEquals(sort.type, restoredSort.type)
        // The restored distance filter carries the same target as the restored sort.
        assertEquals(sort.type, Sort.Type.ByDistance(restored.distanceFilter.params!!.distanceTarget))
    }
}
