/*
 * Defines the hotel search's filters: on/off toggles, groups of toggles, and filters set by a
 * value. Every filter shown here scores an item with match as 1.0 or 0.0. A toggle looks at
 * hotels, at offers or at offer-hotel pairs, depending on the base class whose items it inherits.
 * setUp has to run on the current results before a state means anything, and value filters also
 * set their full range or default there. Groups built from the results reuse a child with the same
 * key, so that object carries over from one set of results to the next.
 */
package com.calbelor.core.filters.filter

import com.calbelor.api.model.Proposal
import com.calbelor.api.model.Proposal.BedType
import com.calbelor.api.model.Proposal.MealType
import com.calbelor.api.model.PropertyType
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.RoomsAvailability
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterGroup
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams
import cyvatix.library.filters.serialization.base.SerializableFilterWithParams

/**
 * The hotel search's filters. Each is NOT_INITIALIZED until the results set it up
 * ([HotelFilter.setUp], called by FiltersRepository on each results), then AVAILABLE where the
 * results give it something to pick, else NOT_AVAILABLE.
 */
interface HotelFilter {
    /**
     * Implementations set state here from the results given and refresh anything else they derive
     * from them. The same filter gets this call again for each new set of results.
     */
    fun setUp(hotels: List<GodHotel>)
}

/** An on/off filter, available where some result item matches it. */
abstract class ToggleFilter<T>(final override val tag: String) : SerializableFilterWithoutParams<T>(), HotelFilter {
    override var state: Filter.State = Filter.State.NOT_INITIALIZED

    /** The items of the results that this filter looks at. */
    abstract fun items(hotels: List<GodHotel>): Sequence<T>

    override fun setUp(hotels: List<GodHotel>) {
        // A filter becomes available once one item matches fully, and any stops at the first
        // match. Example: hotels with 3 and 4 stars make StarRatingFilter(4) AVAILABLE and
        // StarRatingFilter(5) NOT_AVAILABLE.
        state = if (items(hotels).any { match(it) == 1.0 }) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
    }
}

abstract class HotelToggleFilter(tag: String) : ToggleFilter<GodHotel>(tag) {
    override fun items(hotels: List<GodHotel>) = hotels.asSequence()
}

abstract class OfferToggleFilter(tag: String) : ToggleFilter<Proposal>(tag) {
    /**
     * Every offer of every hotel is one item. A hotel without offers adds none, so it can never
     * make such a filter available.
     */
    override fun items(hotels: List<GodHotel>) = hotels.asSequence().flatMap { it.offers }
}

abstract class HotelOfferToggleFilter(tag: String) : ToggleFilter<Pair<Proposal, GodHotel>>(tag) {
    /**
     * Pairs each offer with its hotel, for filters that need both. A hotel without offers gives no
     * pair.
     */
    override fun items(hotels: List<GodHotel>) = hotels.asSequence().flatMap { hotel -> hotel.offers.map { it to hotel } }
}

/** A group of toggles: [anyOf] keeps an item that one enabled child keeps, else all must. */
abstract class HotelFilterGroup<T, F : ToggleFilter<T>>(
    final override val tag: String,
    private val anyOf: Boolean,
) : SerializableFilterGroup<T, F>(), HotelFilter {

    /** The children for these results; by default the fixed ones. */
    open fun children(hotels: List<GodHotel>): List<F> = childFilters

    override fun setUp(hotels: List<GodHotel>) {
        // Fixed groups get childFilters itself back, while groups built from the results get a
        // fresh list.
        val children = children(hotels)
        children.forEach { it.setUp(hotels) }
        // The list is replaced only when it differs, which leaves the fixed groups' list
        // untouched.
        if (children != childFilters) childFilters = children
    }

    /**
     * Each group's constructor fixes this choice. Meals, agencies, property types, stars,
     * districts, chains and vibes are any-of. Payment, room amenities and hotel amenities are
     * all-must.
     */
    override fun match(item: T): Double = if (anyOf) anyMatch(item) else smallestMatch(item)
}

/** A filter set by a value of type [P]; NOT_AVAILABLE until the results give it a range. */
abstract class HotelParamsFilter<T, P : Any>(final override val tag: String) : SerializableFilterWithParams<T, P>(), HotelFilter {
    override var state: Filter.State = Filter.State.NOT_INITIALIZED
}

// Offers

class MealFilter(val meal: MealType) : OfferToggleFilter("meal_$meal") {
    /**
     * An offer matches only its exact meal type.
     */
    override fun match(item: Proposal) = if (item.options.mealType == meal) 1.0 else 0.0
}

class MealsFilters : HotelFilterGroup<Proposal, MealFilter>("MealsFilters", anyOf = true) {
    init {
        // Makes one child per meal type except NONE, in the enum's order, so adding a MealType
        // adds a toggle.
        childFilters = MealType.entries.filter { it != MealType.NONE }.map(::MealFilter)
    }
}

sealed class PaymentFilter(tag: String, private val matches: (Proposal.Options) -> Boolean) : OfferToggleFilter(tag) {
    /**
     * The options predicate given by the subclass decides. The three subclasses differ only in
     * that predicate and their tag.
     */
    override fun match(item: Proposal) = if (matches(item.options)) 1.0 else 0.0
}

class PaymentNowFilter : PaymentFilter("PaymentNowFilter", { it.payNow })
class PaymentAtHotelFilter : PaymentFilter("PaymentAtHotelFilter", { it.payLater })
class RefundableFilter : PaymentFilter("RefundableFilter", { it.refundable })

/**
 * All-must: enabling pay now and refundable keeps only offers that are both.
 */
class PaymentFilters : HotelFilterGroup<Proposal, PaymentFilter>("PaymentFilters", anyOf = false) {
    init {
        childFilters = listOf(PaymentNowFilter(), PaymentAtHotelFilter(), RefundableFilter())
    }
}

class AgencyFilter(val gateId: Int, val gateName: String) : OfferToggleFilter("agency_$gateId") {
    /**
     * Only the gate id is compared, and gateName plays no part in matching.
     */
    override fun match(item: Proposal) = if (item.gate.id == gateId) 1.0 else 0.0
}

/** One child for each gate of the results. */
class AgencyFilters : HotelFilterGroup<Proposal, AgencyFilter>("AgencyFilters", anyOf = true) {
    /**
     * Takes the gates of all offers, keeps the first one seen for each id, and orders them by
     * order; a child with the same id is reused, otherwise a new one is made. Example: offers from
     * gates 7, 3, 7 with orders 2, 1, 2 give children for 3 then 7.
     */
    override fun children(hotels: List<GodHotel>) = hotels.flatMap { it.offers }.map { it.gate }.distinctBy { it.id }
        .sortedBy { it.order }
        .map { gate -> childFilters.find { it.gateId == gate.id } ?: AgencyFilter(gate.id, gate.name) }
}

class NotDormitoryFilter : OfferToggleFilter("NotDormitoryFilter") {
    /**
     * Inverted: dormitory offers score 0.0 and all others 1.0, so enabling this filter drops
     * dormitories.
     */
    override fun match(item: Proposal) = if (item.options.dormitory) 0.0 else 1.0
}

class PriceFilter : HotelParamsFilter<Proposal, PriceFilter.Params>("PriceFilter") {
    /** Prices per stay from [range].start to [range].endInclusive, in the search's currency. */
    data class Params(val range: ClosedFloatingPointRange<Double>) : java.io.Serializable

    override fun setUp(hotels: List<GodHotel>) {
        val prices = hotels.flatMap { it.offers }.map { it.price }
        // A range needs at least two prices, so one offer or none gives NOT_AVAILABLE.
        state = if (prices.size > 1) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
        // The full range follows the results; a range the user set stays.
        val chosen = params.takeIf { isEnabled }
        // Example: prices 80.0, 120.0 and 95.0 give 80.0..120.0, and no offers give 0.0..0.0.
        initialParams = Params((prices.minOrNull() ?: 0.0)..(prices.maxOrNull() ?: 0.0))
        // The range read before initialParams changed is written back unclamped, so it may reach
        // outside the new full range.
        if (chosen != null) params = chosen
    }

    /**
     * Null params keep every offer, since null != false. Otherwise both ends count: 80.0..120.0
     * keeps 120.0 and drops 120.5.
     */
    override fun match(item: Proposal) = if (params?.range?.contains(item.price) != false) 1.0 else 0.0
}

// Rooms (an offer with its hotel)

sealed class RoomAmenityFilter(tag: String, private val slug: String?) : HotelOfferToggleFilter(tag) {
    /** Whether the offer itself says so; null: only the hotel's room amenities tell. */
    open fun offerHas(options: Proposal.Options): Boolean? = null

    /**
     * The offer's own answer wins. Only when offerHas gives null is the hotel's room amenity list
     * searched for the slug, and then every offer of that hotel scores the same.
     */
    override fun match(item: Pair<Proposal, GodHotel>): Double {
        val (offer, hotel) = item
        val has = offerHas(offer.options) ?: hotel.hotel.amenitiesV2.roomAmenities.any { it.slug == slug }
        return if (has) 1.0 else 0.0
    }
}

sealed class BedTypeFilter(tag: String, private val bedType: BedType) : RoomAmenityFilter(tag, null) {
    /**
     * An offer matches only when its bed type is exactly this one.
     */
    override fun offerHas(options: Proposal.Options) = options.bedType == bedType
}

class DoubleBedFilter : BedTypeFilter("DoubleBedFilter", BedType.DOUBLE)
class TwinBedsFilter : BedTypeFilter("TwinBedsFilter", BedType.TWIN)
class PrivateBathroomFilter : RoomAmenityFilter("PrivateBathroomFilter", null) {
    override fun offerHas(options: Proposal.Options) = !options.sharedBathroom
}
class PrivatePoolFilter : RoomAmenityFilter("PrivatePoolFilter", "private_pool") {
    override fun offerHas(options: Proposal.Options) = options.privatePool
}
class WiFiFilter : RoomAmenityFilter("WiFiFilter", "wifi") {
    override fun offerHas(options: Proposal.Options) = options.freeWifi
}
class SmokingAllowedFilter : RoomAmenityFilter("SmokingAllowedFilter", "smoking") {
    override fun offerHas(options: Proposal.Options) = options.smoking
}
class ViewFilter : RoomAmenityFilter("ViewFilter", "view") {
    override fun offerHas(options: Proposal.Options) = options.viewSentence.isNotBlank()
}
/**
 * These four leave offerHas null, so they go by the hotel's room amenities alone.
 */
class AirConditioningFilter : RoomAmenityFilter("AirConditioningFilter", "air_conditioning")
class HairdryerFilter : RoomAmenityFilter("HairdryerFilter", "hairdryer")
class TvFilter : RoomAmenityFilter("TvFilter", "tv")
class SafeFilter : RoomAmenityFilter("SafeFilter", "safe")

/**
 * All-must group, and the list order below is the children's order.
 */
class RoomAmenityFilters : HotelFilterGroup<Pair<Proposal, GodHotel>, RoomAmenityFilter>("RoomAmenityFilters", anyOf = false) {
    init {
        childFilters = listOf(
            PrivateBathroomFilter(), DoubleBedFilter(), TwinBedsFilter(), PrivatePoolFilter(), WiFiFilter(),
            AirConditioningFilter(), HairdryerFilter(), TvFilter(), ViewFilter(), SafeFilter(), SmokingAllowedFilter(),
        )
    }
}

/**
 * Property types known once the search is final (the extended types): hotels, hostels,
 * apartments, villas and the other kinds; a hotel without offers is matched alone (offer null).
 */
sealed class PropertyTypeFinalFilter(name: String, private val propertyTypes: Set<PropertyType.Extended>) :
    HotelOfferToggleFilter("final_$name") {
    /**
     * One item per hotel: its first offer, or null when it has none, paired with the hotel. Hotels
     * without offers therefore also count toward availability.
     */
    override fun items(hotels: List<GodHotel>) = hotels.asSequence().map { hotel -> hotel.offers.firstOrNull() to hotel }
        .map {
            // Generic casts are unchecked at run time, so a null offer passes through. match reads
            // only the hotel.
            @Suppress("UNCHECKED_CAST")
            it as Pair<Proposal, GodHotel>
        }

    override fun match(item: Pair<Proposal, GodHotel>) = if (item.second.hotel.extendedPropertyType in propertyTypes) 1.0 else 0.0

    class HotelFilter : PropertyTypeFinalFilter("hotel", setOf(PropertyType.Extended.HOTEL, PropertyType.Extended.APARTHOTEL, PropertyType.Extended.RESORT, PropertyType.Extended.MOTEL))
    class HostelFilter : PropertyTypeFinalFilter("hostel", setOf(PropertyType.Extended.HOSTEL))
    class ApartmentFilter : PropertyTypeFinalFilter("apartment", setOf(PropertyType.Extended.APARTMENT))
    class VillaFilter : PropertyTypeFinalFilter("villa", setOf(PropertyType.Extended.VILLA))
    class OtherFilter : PropertyTypeFinalFilter("other", setOf(PropertyType.Extended.GUEST_HOUSE, PropertyType.Extended.OTHER))
}

class PropertyTypeFinalFilters : HotelFilterGroup<Pair<Proposal, GodHotel>, PropertyTypeFinalFilter>("PropertyTypeFinalFilters", anyOf = true) {
    init {
        childFilters = listOf(
            PropertyTypeFinalFilter.HotelFilter(), PropertyTypeFinalFilter.HostelFilter(), PropertyTypeFinalFilter.ApartmentFilter(),
            PropertyTypeFinalFilter.VillaFilter(), PropertyTypeFinalFilter.OtherFilter(),
        )
    }
}

// Hotels

/** Property types known while the search runs (the simple types); villas are known only once it is final. */
sealed class PropertyTypeLiveFilter(name: String, private val propertyTypes: Set<PropertyType.Simple>) : HotelToggleFilter("live_$name") {
    override fun match(item: GodHotel) = if (item.hotel.propertyType in propertyTypes) 1.0 else 0.0

    class HotelFilter : PropertyTypeLiveFilter("hotel", setOf(PropertyType.Simple.HOTEL, PropertyType.Simple.MOTEL))
    class HostelFilter : PropertyTypeLiveFilter("hostel", setOf(PropertyType.Simple.HOSTEL))
    class ApartmentFilter : PropertyTypeLiveFilter("apartment", setOf(PropertyType.Simple.PROPERTY))
    /**
     * With an empty set, match is 0.0 for every hotel, so setUp leaves this filter NOT_AVAILABLE.
     */
    class OtherFilter : PropertyTypeLiveFilter("other", emptySet())

    /** Villas are not a simple type: none is known while the search runs, so the live group holds none. */
    class VillaFilter : PropertyTypeLiveFilter("villa", emptySet())
}

class PropertyTypeLiveFilters : HotelFilterGroup<GodHotel, PropertyTypeLiveFilter>("PropertyTypeLiveFilters", anyOf = true) {
    init {
        childFilters = listOf(
            PropertyTypeLiveFilter.HotelFilter(), PropertyTypeLiveFilter.HostelFilter(), PropertyTypeLiveFilter.ApartmentFilter(),
            PropertyTypeLiveFilter.OtherFilter(),
        )
    }
}

class StarRatingFilter(val stars: Int) : HotelToggleFilter("stars_$stars") {
    override fun match(item: GodHotel) = if (item.hotel.stars == stars) 1.0 else 0.0
}

class StarRatingFilters : HotelFilterGroup<GodHotel, StarRatingFilter>("StarRatingFilters", anyOf = true) {
    init {
        // Six children, for 0 to 5 stars. Each one is available only when some hotel has exactly
        // that many.
        childFilters = (0..5).map(::StarRatingFilter)
    }
}

class DistrictFilter(val district: com.calbelor.api.model.District) : HotelToggleFilter("district_${district.id}") {
    override fun match(item: GodHotel) = if (item.hotel.districts.any { it.id == district.id }) 1.0 else 0.0
}

/** One child for each district of the results. */
class DistrictFilters : HotelFilterGroup<GodHotel, DistrictFilter>("DistrictFilters", anyOf = true) {
    /**
     * Takes the districts of all hotels, one per id in first-seen order. A child with that id is
     * reused, otherwise a new one is made.
     */
    override fun children(hotels: List<GodHotel>) = hotels.flatMap { it.hotel.districts }.distinctBy { it.id }
        .map { district -> childFilters.find { it.district.id == district.id } ?: DistrictFilter(district) }
}

class ChainFilter(val chain: String) : HotelToggleFilter("chain_$chain") {
    override fun match(item: GodHotel) = if (item.hotel.chain == chain) 1.0 else 0.0
}

class ChainFilters : HotelFilterGroup<GodHotel, ChainFilter>("ChainFilters", anyOf = true) {
    /**
     * Empty chain names get no child, and equal names share one child, which is reused across
     * results.
     */
    override fun children(hotels: List<GodHotel>) = hotels.map { it.hotel.chain }.filter { it.isNotEmpty() }.distinct()
        .map { chain -> childFilters.find { it.chain == chain } ?: ChainFilter(chain) }
}

class HotelAmenityFilter(val slug: String) : HotelToggleFilter("amenity_$slug") {
    override fun match(item: GodHotel) = if (item.hotel.amenitiesV2.hotelAmenities.any { it.slug == slug }) 1.0 else 0.0
}

class HotelAmenityFilters : HotelFilterGroup<GodHotel, HotelAmenityFilter>("HotelAmenityFilters", anyOf = false) {
    /**
     * One child per slug found in any hotel, reused by slug. All-must: two enabled amenities keep
     * only hotels that have both.
     */
    override fun children(hotels: List<GodHotel>) = hotels.flatMap { it.hotel.amenitiesV2.hotelAmenities }.map { it.slug }.distinct()
        .map { slug -> childFilters.find { it.slug == slug } ?: HotelAmenityFilter(slug) }
}

/** Hotels with a score of [scoring] name ("couples", "family"). */
class VibeFilter(val vibe: String) : HotelToggleFilter("vibe_$vibe") {
    /**
     * A missing key counts as 0, and a score must be above 0. Example: couples 0 does not match,
     * while couples 3 does.
     */
    override fun match(item: GodHotel) = if ((item.hotel.scoring[vibe] ?: 0) > 0) 1.0 else 0.0
}

class VibeFilters : HotelFilterGroup<GodHotel, VibeFilter>("VibeFilters", anyOf = true) {
    /**
     * Makes one child per key any hotel has, even a key whose scores are all 0; setUp leaves such
     * a child NOT_AVAILABLE.
     */
    override fun children(hotels: List<GodHotel>) = hotels.flatMap { it.hotel.scoring.keys }.distinct()
        .map { vibe -> childFilters.find { it.vibe == vibe } ?: VibeFilter(vibe) }
}

class NotSoldOutFilter : HotelToggleFilter("NotSoldOutFilter") {
    override fun match(item: GodHotel) = if (item.roomsAvailability == RoomsAvailability.SOLD_OUT) 0.0 else 1.0
}

/** Hotels with reviews in the device's language. */
class UserLanguageFilter(private val language: () -> String = { java.util.Locale.getDefault().language }) :
    HotelToggleFilter("UserLanguageFilter") {
    override fun match(item: GodHotel) =
        if (item.hotel.trustYou?.languageSplit.orEmpty().any { it.name == language() && it.percentage > 0 }) 1.0 else 0.0
}

/** Hotels whose name holds the text. */
class HotelNameFilter : HotelParamsFilter<GodHotel, String>("HotelNameFilter") {
    override fun setUp(hotels: List<GodHotel>) {
        state = if (hotels.isNotEmpty()) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
        // Set on the first results only, and later results leave the initial params as they are.
        if (initialParams == null) initialParams = ""
    }

    /**
     * Case-insensitive substring test on the hotel name, with null params treated as empty text.
     */
    override fun match(item: GodHotel) = if (item.hotel.name.contains(params.orEmpty(), ignoreCase = true)) 1.0 else 0.0
}

/** Hotels rated (0..100) at least the params. */
class RatingFilter : HotelParamsFilter<GodHotel, Int>("RatingFilter") {
    override fun setUp(hotels: List<GodHotel>) {
        state = if (hotels.any { it.hotel.rating > 0 }) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
        // The threshold is set to 0 on the first results only, and null params also count as 0.
        if (initialParams == null) initialParams = 0
    }

    /**
     * Inclusive: params 80 keeps ratings 80 and 95 and drops 79.
     */
    override fun match(item: GodHotel) = if (item.hotel.rating >= (params ?: 0)) 1.0 else 0.0
}

/** Hotels with at least the params' reviews. */
class ReviewsCountFilter : HotelParamsFilter<GodHotel, Int>("ReviewsCountFilter") {
    override fun setUp(hotels: List<GodHotel>) {
        state = if (hotels.any { it.hotel.ratingReviewsCount > 0 }) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
        if (initialParams == null) initialParams = 0
    }

    /**
     * Inclusive: params 10 keeps hotels with exactly 10 reviews.
     */
    override fun match(item: GodHotel) = if (item.hotel.ratingReviewsCount >= (params ?: 0)) 1.0 else 0.0
}
