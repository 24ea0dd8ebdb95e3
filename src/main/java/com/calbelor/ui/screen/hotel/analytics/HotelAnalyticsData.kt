/*
 * Holds the analytics attributes gathered for one hotel screen as named entries in a single
 * MapDelegate owned by each HotelAnalyticsData. Every public property is a lazily built handle
 * over that shared delegate. Plain entries come from delegate.value<T>(key), each paired through
 * withDefault with an empty string, false or zero. Typed entries are wrapper classes that take the
 * same delegate plus their own key. Since all handles share one delegate, the key string decides
 * which slot a value occupies, and a handle is not built until its property is first read.
 */
package com.calbelor.ui.screen.hotel.analytics

import cyvatix.library.cache.keyvalue.withDefault
import cyvatix.library.cache.keyvalue.delegate.MapDelegate
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.library.cache.keyvalue.value.TimeIntervalValue
import com.calbelor.analytics.AnalyticsValues.BadgesValue
import com.calbelor.analytics.AnalyticsValues.BathroomTypeValue
import com.calbelor.analytics.AnalyticsValues.BedValue
import com.calbelor.analytics.AnalyticsValues.BrowserFeedbackValue
import com.calbelor.analytics.AnalyticsValues.BrowserSourceValue
import com.calbelor.analytics.AnalyticsValues.HighlightTypeValue
import com.calbelor.analytics.AnalyticsValues.HotelReferrerValue
import com.calbelor.analytics.AnalyticsValues.HotelSourceValue
import com.calbelor.analytics.AnalyticsValues.MealValue
import com.calbelor.analytics.AnalyticsValues.OfferTypeValue
import com.calbelor.analytics.AnalyticsValues.OffersGroupFilterValue
import com.calbelor.analytics.AnalyticsValues.OutdateFromTimeValue
import com.calbelor.analytics.AnalyticsValues.PropertyTypeValue
import com.calbelor.analytics.AnalyticsValues.RentalsTypeValue
import com.calbelor.analytics.AnalyticsValues.RoomSelectReferrerValue
import com.calbelor.analytics.AnalyticsValues.SelectReferrerValue
import com.calbelor.analytics.AnalyticsValues.ShareReferrerValue
import com.calbelor.analytics.AnalyticsValues.SortTypeValue
import com.calbelor.analytics.AnalyticsValues.UniqueBrowserOfferValue
import com.calbelor.analytics.AnalyticsValues.UppercaseStringValue
import com.calbelor.analytics.AnalyticsValues.UpsaleTypeValue
import com.calbelor.utils.preferences.UniqueCounterValue

/**
 * Callers use the property handles directly; the class has no methods, and the order in which
 * properties are first read does not matter, because each handle depends only on the delegate and
 * its key.
 */
class HotelAnalyticsData {

    /**
     * Built with no arguments for each HotelAnalyticsData instance and kept private, so outside
     * code reaches stored values only through the handles below. Every key passed to it in this
     * class is distinct; two properties given the same key would address the same slot.
     */
    private val delegate = MapDelegate()

    // Search
    val searchId by lazy { delegate.value<String>("KEY_SEARCH_ID").withDefault("") }
    /**
     * A by lazy block with no mode argument is synchronized, so concurrent first reads of one
     * property still build a single handle, and every later read returns that same handle object
     * rather than a fresh one.
     */
    val searchFinished by lazy { delegate.value<Boolean>("KEY_SEARCH_FINISHED").withDefault(false) }

    /**
     * Identifiers here are Strings with an empty-string fallback, except districtId, which is an
     * Int with zero, so code that treats missing values alike must check each type's fallback.
     */
    val hotelId by lazy { delegate.value<String>("KEY_HOTEL_ID").withDefault("") }
    val cityId by lazy { delegate.value<String>("KEY_CITY_ID").withDefault("") }
    val cityName by lazy { delegate.value<String>("KEY_CITY_NAME").withDefault("") }
    val countryId by lazy { delegate.value<String>("KEY_COUNTRY_ID").withDefault("") }
    val countryName by lazy { delegate.value<String>("KEY_COUNTRY_NAME").withDefault("") }
    val districtId by lazy { delegate.value<Int>("KEY_DISTRICT_ID").withDefault(0) }
    /**
     * Wrapper types get the delegate and key directly instead of going through delegate.value, and
     * no fallback is set here; how each one stores and reads its value is defined in its own
     * class.
     */
    val referrer by lazy { HotelReferrerValue(delegate, "KEY_REFERRER") }
    val sourceView by lazy { HotelSourceValue(delegate, "KEY_SOURCE_VIEW") }

    val sortType by lazy { SortTypeValue(delegate, "KEY_SORT_TYPE") }

    val position by lazy { delegate.value<Int>("KEY_POSITION").withDefault(0) }
    val rank by lazy { delegate.value<Int>("KEY_RANK").withDefault(0) }
    val bookingsAmount by lazy { delegate.value<Int>("KEY_BOOKINGS_AMOUNT").withDefault(0) }
    val hotelType by lazy { PropertyTypeValue(delegate, "KEY_HOTEL_TYPE") }
    val rentalsType by lazy { RentalsTypeValue(delegate, "KEY_RENTALS_TYPE") }
    val offerType by lazy { OfferTypeValue(delegate, "KEY_OFFER_TYPE") }
    val priceHighlighted by lazy { HighlightTypeValue(delegate, "KEY_PRICE_HIGHLIGHTED") }
    val hasDiscount by lazy { delegate.value<Boolean>("KEY_HAS_DISCOUNT").withDefault(false) }
    val hotelName by lazy { delegate.value<String>("KEY_HOTEL_NAME").withDefault("") }
    /**
     * badges and resultsBadges are the same wrapper type under two separate keys, so they hold
     * independent values.
     */
    val badges by lazy { BadgesValue(delegate, "KEY_BADGES") }
    val resultsBadges by lazy { BadgesValue(delegate, "KEY_RESULTS_BADGES") }
    /**
     * A stand-alone Int entry, not derived from resultsBadges; it changes only when written
     * directly, so keeping it consistent with resultsBadges is up to the caller.
     */
    val resultsBadgesCount by lazy { delegate.value<Int>("KEY_RESULTS_BADGES_COUNT").withDefault(0) }
    val stars by lazy { delegate.value<Int>("KEY_STARS").withDefault(0) }
    val rating by lazy { delegate.value<Int>("KEY_RATING").withDefault(0) }
    val bestOfferGateName by lazy { delegate.value<String>("KEY_BEST_OFFER_GATE_NAME").withDefault("") }
    val bestOfferLabelsCount by lazy { delegate.value<Int>("KEY_BEST_OFFER_LABELS_COUNT").withDefault(0) }

    /**
     * The three price entries are independent Ints; nothing in this class computes one from
     * another, so each must be written separately.
     */
    val minOfferPriceUsd by lazy { delegate.value<Int>("KEY_MIN_OFFER_PRICE_USD").withDefault(0) }
    /**
     * The stored key ends in _1 and is not the upper-cased property name; renaming the property
     * leaves the key, and so the stored slot, unchanged.
     */
    val minOfferPrice by lazy { delegate.value<Int>("KEY_MIN_OFFER_PRICE_1").withDefault(0) }
    val minOfferPricePerDay by lazy { delegate.value<Int>("KEY_MIN_OFFER_PRICE_PER_DAY").withDefault(0) }

    val upsaleShowed by lazy { delegate.value<Boolean>("KEY_UPSALE_SHOWED").withDefault(false) }
    val upsaleType by lazy { UpsaleTypeValue(delegate, "KEY_UPSALE_TYPE") }
    val upsaleFood by lazy { MealValue(delegate, "KEY_UPSALE_FOOD") }
    /**
     * The fallback must be the literal 0.0, because Kotlin does not convert an integer literal
     * such as 0 to Double where a Double is expected.
     */
    val upsaleAmount by lazy { delegate.value<Double>("KEY_UPSALE_AMOUNT").withDefault(0.0) }

    // Hotel Info Screen
    val partnersCount by lazy { delegate.value<Int>("KEY_PARTNERS_COUNT").withDefault(0) }
    val offersCount by lazy { delegate.value<Int>("KEY_OFFERS_COUNT").withDefault(0) }
    val amenitiesCount by lazy { delegate.value<Int>("KEY_AMENITIES_COUNT").withDefault(0) }

    // Photos
    val photosCount by lazy { delegate.value<Int>("KEY_PHOTOS_COUNT").withDefault(0) }
    val anyRoomHasPhotos by lazy { delegate.value<Boolean>("KEY_ANY_ROOM_HAS_PHOTOS").withDefault(false) }
    val bestOfferRoomHasPhotos by lazy { delegate.value<Boolean>("KEY_BEST_OFFER_ROOM_HAS_PHOTOS").withDefault(false) }
    val photosCountViewedBefore by lazy { delegate.value<Int>("KEY_PHOTOS_COUNT_VIEWED_BEFORE").withDefault(0) }

    val reviewsCount by lazy { delegate.value<Int>("KEY_REVIEWS_COUNT").withDefault(0) }
    val hasSmartReviews by lazy { delegate.value<Boolean>("KEY_HAS_SMART_REVIEWS").withDefault(false) }
    val reviewsViewed by lazy { delegate.value<Boolean>("KEY_REVIEWS_VIEWED").withDefault(false) }
    val bookingReviewsViewed by lazy { delegate.value<Boolean>("KEY_BOOKING_REVIEWS_VIEWED").withDefault(false) }
    val hotelDistanceViewed by lazy { delegate.value<Boolean>("KEY_HOTEL_DISTANCE_VIEWED").withDefault(false) }
    val smartReviewsViewed by lazy { delegate.value<Boolean>("KEY_SMART_REVIEWS_VIEWED").withDefault(false) }
    /**
     * The counter's type argument is Int here but Long for appBarGallerySwipeCount, so the two
     * counters carry different numeric types even though they use the same wrapper class.
     */
    val reviewsSwipeCount by lazy { UniqueCounterValue<Int>(delegate, "KEY_REVIEWS_SWIPE_COUNT") }

    val userReviewsViewed by lazy { delegate.value<Boolean>("KEY_USER_REVIEWS_VIEWED").withDefault(false) }

    /**
     * The select-prefixed entries below describe an offer chosen on the screen; each is its own
     * key, so writing one leaves the others at whatever they held before.
     */
    val selectReferrer by lazy { SelectReferrerValue(delegate, "KEY_SELECT_REFERRER") }
    val selectLowestPrice by lazy { delegate.value<Boolean>("KEY_SELECT_LOWEST_PRICE").withDefault(false) }
    val selectUpsale by lazy { delegate.value<Boolean>("KEY_SELECT_UPSALE").withDefault(false) }
    val selectUpsaleBed by lazy { delegate.value<Boolean>("KEY_SELECT_UPSALE_BED").withDefault(false) }
    val selectPrivateFare by lazy { delegate.value<Boolean>("KEY_SELECT_PRIVATE_FARE").withDefault(false) }
    val selectOfferPrice by lazy { delegate.value<Int>("KEY_SELECT_OFFER_PRICE").withDefault(0) }
    val selectDayPrice by lazy { delegate.value<Int>("KEY_SELECT_DAY_PRICE").withDefault(0) }
    val selectRoomType by lazy { delegate.value<String>("KEY_SELECT_ROOM_TYPE").withDefault("") }
    val selectLabels by lazy { delegate.value<Int>("KEY_SELECT_LABELS").withDefault(0) }
    val selectBankCard by lazy { delegate.value<Boolean>("KEY_SELECT_BANK_CARD").withDefault(false) }
    val selectPayNow by lazy { delegate.value<Boolean>("KEY_SELECT_PAY_NOW").withDefault(false) }
    val selectPayLater by lazy { delegate.value<Boolean>("KEY_SELECT_PAY_LATER").withDefault(false) }
    val selectCancellation by lazy { delegate.value<Boolean>("KEY_SELECT_CANCELLATION").withDefault(false) }
    val selectBathroom by lazy { BathroomTypeValue(delegate, "KEY_SELECT_BATHROOM") }
    val selectFood by lazy { MealValue(delegate, "KEY_SELECT_FOOD") }
    val selectBed by lazy { BedValue(delegate, "KEY_SELECT_BED") }
    val selectView by lazy { delegate.value<Boolean>("KEY_SELECT_VIEW").withDefault(false) }
    val selectSmoking by lazy { delegate.value<Boolean>("KEY_SELECT_SMOKING").withDefault(false) }
    val selectLastRoom by lazy { delegate.value<Boolean>("KEY_SELECT_LAST_ROOM").withDefault(false) }
    val selectIncludedTaxes by lazy { delegate.value<Boolean>("KEY_SELECT_INCLUDED_TAXES").withDefault(false) }
    val selectExcludedTaxes by lazy { delegate.value<Boolean>("KEY_SELECT_EXCLUDED_TAXES").withDefault(false) }
    val selectDiffFood by lazy { delegate.value<Boolean>("KEY_SELECT_DIFF_FOOD").withDefault(false) }
    /**
     * An Int entry beside the Boolean selectDiffFood; the two are stored under separate keys and
     * are not kept in step by this class.
     */
    val selectDiffFoodActual by lazy { delegate.value<Int>("KEY_SELECT_DIFF_FOOD_ACTUAL").withDefault(0) }
    val selectDiffCancellation by lazy { delegate.value<Boolean>("KEY_SELECT_DIFF_CANCELLATION").withDefault(false) }
    val selectDiffView by lazy { delegate.value<Boolean>("KEY_SELECT_DIFF_VIEW").withDefault(false) }
    val selectDiffBeds by lazy { delegate.value<Boolean>("KEY_SELECT_DIFF_BEDS").withDefault(false) }

    val appBarGalleryOpened by lazy { delegate.value<Boolean>("KEY_APP_BAR_GALLERY_OPENED").withDefault(false) }
    val appBarGallerySwipeCount by lazy { UniqueCounterValue<Long>(delegate, "KEY_APP_BAR_GALLERY_SWIPE_COUNT") }
    val roomGalleryViewed by lazy { delegate.value<Boolean>("KEY_ROOM_GALLERY_VIEWED").withDefault(false) }
    val offersViewed by lazy { delegate.value<Boolean>("KEY_OFFERS_VIEWED").withDefault(false) }
    val mapViewed by lazy { delegate.value<Boolean>("KEY_MAP_VIEWED").withDefault(false) }
    val routeViewed by lazy { delegate.value<Boolean>("KEY_ROUTE_VIEWED").withDefault(false) }
    /**
     * TimeIntervalValue comes from the cache library and, like the other wrappers, is given only
     * the delegate and a key here.
     */
    val screenDuration by lazy { TimeIntervalValue(delegate, "KEY_SCREEN_DURATION") }

    val browserViewed by lazy { delegate.value<Boolean>("KEY_BROWSER_VIEWED").withDefault(false) }
    val dataLoaded by lazy { delegate.value<Boolean>("KEY_DATA_LOADED").withDefault(false) }
    /**
     * The property is named upsaleUsage but its key is KEY_UPSALE_CLICKED; anything that looks
     * values up by key sees the key text, not the property name.
     */
    val upsaleUsage by lazy { delegate.value<Boolean>("KEY_UPSALE_CLICKED").withDefault(false) }
    val sharingShortcut by lazy { delegate.value<Boolean>("KEY_SHARING_SHORTCUT").withDefault(false) }

    /**
     * The click-prefixed entries mix Int ids, a String name and a String URI, each with its own
     * fallback of zero or empty string.
     */
    val clickRoomId by lazy { delegate.value<Int>("KEY_CLICK_ROOM_ID").withDefault(0) }
    val clickGateId by lazy { delegate.value<Int>("KEY_CLICK_GATE_ID").withDefault(0) }
    val clickGateName by lazy { delegate.value<String>("KEY_CLICK_GATE_NAME").withDefault("") }
    val clickReferrer by lazy { BrowserSourceValue(delegate, "KEY_CLICK_REFERRER") }
    val clickRepeat by lazy { UniqueBrowserOfferValue(delegate, "KEY_CLICK_REPEAT") }
    val clickDuration by lazy { TimeIntervalValue(delegate, "KEY_CLICK_DURATION") }
    val clickLoaded by lazy { delegate.value<Boolean>("KEY_CLICK_LOADED").withDefault(false) }
    val clickUri by lazy { delegate.value<String>("KEY_CLICK_URI").withDefault("") }
    val browserFeedback by lazy { BrowserFeedbackValue(delegate, "KEY_BROWSER_FEEDBACK") }
    /**
     * A third TimeIntervalValue under its own key, kept apart from screenDuration and
     * clickDuration.
     */
    val gateLoadingDuration by lazy { TimeIntervalValue(delegate, "KEY_GATE_LOADING_DURATION") }

    /**
     * Written across several lines only for length; it follows the same value-plus-withDefault
     * pattern as the single-line entries.
     */
    val searchParamsLatinFullName by lazy {
        delegate.value<String>("KEY_SEARCH_PARAMS_LATIN_FULL_NAME").withDefault("")
    }
    /**
     * Wrapped in UppercaseStringValue rather than a plain String entry, so any case handling
     * belongs to that class, not to callers here.
     */
    val searchParamsCurrency by lazy { UppercaseStringValue(delegate, "KEY_SEARCH_PARAMS_CURRENCY") }

    /**
     * The key is KEY_OUTDATE_TYPE although the property is outdateFromTime; both this wrapper and
     * the outdate entries below keep their own slots.
     */
    val outdateFromTime by lazy { OutdateFromTimeValue(delegate, "KEY_OUTDATE_TYPE") }
    val outdateRoomId by lazy { delegate.value<Int>("KEY_OUTDATE_ROOM_ID").withDefault(0) }
    /**
     * The fallback literal 0 is accepted as Long because Kotlin types an integer literal from its
     * expected type, unlike the Double case in upsaleAmount.
     */
    val outdateTimeFromSearch by lazy { delegate.value<Long>("KEY_OUTDATE_TIME_FROM_SEARCH").withDefault(0) }
    val outdateTimeAmount by lazy { delegate.value<Long>("KEY_OUTDATE_TIME_AMOUNT").withDefault(0) }

    /**
     * MealValue is used under three keys, upsaleFood, selectFood and offersFilterFood, giving
     * three independent meal values.
     */
    val offersFilterFood by lazy { MealValue(delegate, "KEY_OFFERS_FILTER_FOOD") }
    val offersFilterGroup by lazy { OffersGroupFilterValue(delegate, "KEY_OFFERS_FILTER_GROUP") }
    val offersFilterCancellation by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_CANCELLATION").withDefault(false) }
    val offersFilterPayNow by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_PAY_NOW").withDefault(false) }
    val offersFilterPayLater by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_PAY_LATER").withDefault(false) }
    val offersFilterViewAll by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_VIEW_ALL").withDefault(false) }
    /**
     * A plain Boolean entry with a false fallback; nothing here derives it from the other
     * offersFilter entries.
     */
    val offersFilterInInitialState by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_IN_INITIAL_STATE").withDefault(false) }
    val offersFilterViewAllAvailable by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_VIEW_ALL_AVAILABLE").withDefault(false) }
    val offersFilterBedTypeDouble by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_BED_TYPE_DOUBLE").withDefault(false) }
    val offersFilterBedTypeTwin by lazy { delegate.value<Boolean>("KEY_OFFERS_FILTER_BED_TYPE_TWIN").withDefault(false) }

    /**
     * Only shareReferrerValue is a wrapper; the other two properties ending in Value are plain
     * Boolean and String entries.
     */
    val shareReferrerValue by lazy { ShareReferrerValue(delegate, "KEY_SHARE_REFERRER") }
    val shareCustomMenuValue by lazy { delegate.value<Boolean>("KEY_SHARE_CUSTOM_MENU").withDefault(false) }
    val shareTypeValue by lazy { delegate.value<String>("KEY_SHARE_TYPE").withDefault("") }

    val hotelBanner by lazy { delegate.value<Boolean>("KEY_HOTEL_BANNER").withDefault(false) }
    /**
     * Declared last but built only on first read, like every other property, so its place in the
     * class has no effect on when it is created.
     */
    val roomSelectReferrer by lazy { RoomSelectReferrerValue(delegate, "KEY_ROOM_SELECT_REFERRER") }
}
