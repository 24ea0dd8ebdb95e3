/*
 * Gathers filter and sort selections as a flat set of typed entries, each bound to a string key in
 * one MapDelegate owned by the class. Every property is a lazily built wrapper. Most are plain
 * value<T> entries given a default through withDefault. A few use dedicated classes from
 * AnalyticsValues for choices such as referrer, meal, reviews or sort type. Callers read and write
 * through these wrappers, no property holds data itself, and reset empties the shared delegate so
 * the next round starts from an empty store.
 */
package com.calbelor.analytics.filters

import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.cache.keyvalue.withDefault
import cyvatix.library.cache.keyvalue.delegate.MapDelegate
import cyvatix.library.cache.keyvalue.value.value
import com.calbelor.analytics.AnalyticsValues.FilterClosedTypeValue
import com.calbelor.analytics.AnalyticsValues.FilterReferrerValue
import com.calbelor.analytics.AnalyticsValues.FilterTypeValue
import com.calbelor.analytics.AnalyticsValues.LocaleReviewsValue
import com.calbelor.analytics.AnalyticsValues.MealValue
import com.calbelor.analytics.AnalyticsValues.SortTypeValue
import com.calbelor.analytics.AnalyticsValues.TotalReviewsValue

class FiltersAnalyticsData {

    /**
     * Single backing store for every entry below. Because it is a val, every wrapper keeps
     * pointing at this same instance even after reset clears it, so no wrapper needs rebuilding.
     */
    private val delegate = MapDelegate()
    /**
     * Keys are plain strings with a leading dot and must be unique within this delegate, since two
     * properties built with the same key would read and write the same slot. The by lazy block
     * runs once, on first access, using Kotlin's default synchronized lazy mode.
     */
    val inInitialState by lazy { value<Boolean>(delegate, ".IN_INITIAL_STATE").withDefault(false) }
    val firstToughFiltersTracked by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FIRST_TOUGH_FILTERS_TRACKED"
        ).withDefault(false)
    }
    /**
     * Counters and sizes use Int or Double entries with a zero default rather than Boolean flags,
     * so the type given to value must match what callers store under that key.
     */
    val numHotelsWithOffers by lazy {
        value<Int>(
            delegate,
            ".KEY_NUM_HOTELS_WITH_OFFERS"
        ).withDefault(0)
    }

    // Filter restore
    val filterRestoreSuggest by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_RESTORE_SUGGEST"
        ).withDefault(false)
    }
    val filterRestoreApplied by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_RESTORE_APPLIED"
        ).withDefault(false)
    }

    /**
     * These three use dedicated wrapper classes instead of value<T>, so their stored type and any
     * default come from those classes rather than from a withDefault call here.
     */
    val filterReferrer by lazy { FilterReferrerValue(delegate, ".KEY_FILTER_REFERRER") }
    val filterType by lazy { FilterTypeValue(delegate, ".KEY_FILTER_TYPE") }
    val filterClosedType by lazy { FilterClosedTypeValue(delegate, ".KEY_FILTER_CLOSED_TYPE") }

    // Filter price
    val filterPrice by lazy { value<Boolean>(delegate, ".KEY_FILTER_PRICE").withDefault(false) }
    val filterPriceMin by lazy { value<Boolean>(delegate, ".KEY_FILTER_PRICE_MIN").withDefault(false) }
    val filterPriceMax by lazy { value<Boolean>(delegate, ".KEY_FILTER_PRICE_MAX").withDefault(false) }
    /**
     * Price bounds are split in two: filterPriceMin and filterPriceMax are flags, while this entry
     * and filterPriceMaxValue hold the amounts, both starting at 0.0, so a flag and its amount are
     * written separately.
     */
    val filterPriceMinValue by lazy {
        value<Double>(
            delegate,
            ".KEY_FILTER_PRICE_MIN_VALUE"
        ).withDefault(0.0)
    }
    val filterPriceMaxValue by lazy {
        value<Double>(
            delegate,
            ".KEY_FILTER_PRICE_MAX_VALUE"
        ).withDefault(0.0)
    }

    // Filter distance
    val filterDistance by lazy { value<Boolean>(delegate, ".KEY_FILTER_DISTANCE").withDefault(false) }
    val filterDistanceSize by lazy {
        value<Double>(
            delegate,
            ".KEY_FILTER_DISTANCE_SIZE"
        ).withDefault(0.0)
    }

    // Filter stars
    val filterStars by lazy { value<Boolean>(delegate, ".KEY_FILTER_STARS").withDefault(false) }
    /**
     * Each star level has its own flag, so several can be set together, for example one and five
     * without three.
     */
    val filterStarsOne by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_STARS_ONE"
        ).withDefault(false)
    }
    val filterStarsTwo by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_STARS_TWO"
        ).withDefault(false)
    }
    val filterStarsThree by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_STARS_THREE"
        ).withDefault(false)
    }
    val filterStarsFour by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_STARS_FOUR"
        ).withDefault(false)
    }
    val filterStarsFive by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_STARS_FIVE"
        ).withDefault(false)
    }

    // Filter rating
    val filterRating by lazy { value<Int>(delegate, ".KEY_FILTER_RATING").withDefault(0) }

    // Filter food
    val filterFood by lazy { MealValue(delegate, ".KEY_FILTER_FOOD") }

    // Filter paymentType
    val filterPayNow by lazy { value<Boolean>(delegate, ".KEY_FILTER_PAY_NOW").withDefault(false) }
    val filterPayLater by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_PAY_LATER"
        ).withDefault(false)
    }
    val filterCancellation by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_CANCELLATION"
        ).withDefault(false)
    }

    /**
     * Property kinds are independent flags rather than one enumerated value, so any combination of
     * hotels, apartments, hostels and villas may be recorded at once.
     */
    val filterHotels by lazy { value<Boolean>(delegate, ".KEY_FILTER_HOTELS").withDefault(false) }
    val filterApartments by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_APARTMENTS"
        ).withDefault(false)
    }
    val filterHostels by lazy { value<Boolean>(delegate, ".KEY_FILTER_HOSTELS").withDefault(false) }
    val filterVillas by lazy { value<Boolean>(delegate, ".KEY_FILTER_VILLAS").withDefault(false) }
    val filterHideDormitory by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_HIDE_DORMITORY"
        ).withDefault(false)
    }
    val filterHideNoRooms by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_HIDE_NOROOMS"
        ).withDefault(false)
    }

    // Filter amenity
    val filterPropertyType by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_PROPERTY_TYPE"
        ).withDefault(false)
    }
    val filterBathroom by lazy { value<Boolean>(delegate, ".KEY_FILTER_BATHROOM").withDefault(false) }
    val filterBedTypeDouble by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_BED_TYPE_DOUBLE"
        ).withDefault(false)
    }
    val filterBedTypeTwin by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_BED_TYPE_TWIN"
        ).withDefault(false)
    }
    val filterPrivatePool by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_PRIVATE_POOL"
        ).withDefault(false)
    }
    val filterRoomWifi by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_ROOM_WIFI"
        ).withDefault(false)
    }
    val filterAirConditioning by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_AIR_CONDITIONING"
        ).withDefault(false)
    }
    val filterHairdryer by lazy { value<Boolean>(delegate, ".KEY_FILTER_HAIRDRYER").withDefault(false) }
    val filterSafe by lazy { value<Boolean>(delegate, ".KEY_FILTER_SAFE").withDefault(false) }
    val filterTv by lazy { value<Boolean>(delegate, ".KEY_FILTER_TV").withDefault(false) }
    val filterView by lazy { value<Boolean>(delegate, ".KEY_FILTER_VIEW").withDefault(false) }
    val filterSmoking by lazy { value<Boolean>(delegate, ".KEY_FILTER_SMOKING").withDefault(false) }
    val filterRestaurant by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_RESTAURANT"
        ).withDefault(false)
    }
    val filterPool by lazy { value<Boolean>(delegate, ".KEY_FILTER_POOL").withDefault(false) }
    val filterFitness by lazy { value<Boolean>(delegate, ".KEY_FILTER_FITNESS").withDefault(false) }
    val filterPets by lazy { value<Boolean>(delegate, ".KEY_FILTER_PETS").withDefault(false) }
    val filterLaundry by lazy { value<Boolean>(delegate, ".KEY_FILTER_LAUNDRY").withDefault(false) }
    val filterDistricts by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_DISTRICTS"
        ).withDefault(false)
    }
    val filterOTA by lazy { value<Boolean>(delegate, ".KEY_FILTER_OTA").withDefault(false) }
    val filterChains by lazy { value<Boolean>(delegate, ".KEY_FILTER_CHAINS").withDefault(false) }
    /**
     * Unlike its Boolean neighbours this entry holds text, so callers must write a String under
     * this key to match value<String>.
     */
    val filterVibe by lazy { value<String>(delegate, ".KEY_FILTER_VIBE").withDefault("") }
    val filterParking by lazy { value<Boolean>(delegate, ".KEY_FILTER_PARKING").withDefault(false) }
    val filterAccessibility by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_ACCESSIBILITY"
        ).withDefault(false)
    }
    val filter247 by lazy { value<Boolean>(delegate, ".KEY_FILTER_24_7").withDefault(false) }
    val filterPrivateBeach by lazy {
        value<Boolean>(
            delegate,
            ".KEY_FILTER_PRIVATE_BEACH"
        ).withDefault(false)
    }
    val filterSpa by lazy { value<Boolean>(delegate, ".KEY_FILTER_SPA").withDefault(false) }

    // Filter total reviews
    val filterTotalReviews by lazy {
        // The review filters, like filterFood, are built from AnalyticsValues classes keyed into
        // the same delegate, so reset clears them along with the plain entries.
        TotalReviewsValue(
            delegate,
            ".KEY_FILTER_TOTAL_REVIEWS"
        )
    }

    // Filter locale reviews
    val filterLocaleReviews by lazy {
        LocaleReviewsValue(
            delegate,
            ".KEY_FILTER_LOCALE_REVIEWS"
        )
    }
    /**
     * Iteration counters start at 0 and nothing in this class increments them, so callers must
     * read the value, add one and write it back themselves.
     */
    val filterIteration by lazy { value<Int>(delegate, ".KEY_FILTER_ITERATION").withDefault(0) }
    val filterFullScreenIteration by lazy {
        value<Int>(
            delegate,
            ".KEY_FILTER_FULLSCREEN_ITERATION"
        ).withDefault(0)
    }
    /**
     * Sort state pairs the SortTypeValue entry with its own counter in sortIteration, and both
     * live in the same delegate that reset clears.
     */
    val sortType by lazy { SortTypeValue(delegate, ".KEY_SORT_TYPE") }
    val sortIteration by lazy { value<Int>(delegate, ".KEY_SORT_ITERATION").withDefault(0) }

    /**
     * Clears every entry at once through the shared delegate. Lazy wrappers that were already
     * created stay in place and, still bound to that delegate, afterwards read from the cleared
     * store, which is why reset needs no per-field work.
     */
    fun reset() {
        delegate.clear()
    }
}
