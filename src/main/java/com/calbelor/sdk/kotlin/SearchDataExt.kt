/*
 * Ranks a hotel's offers and picks upsale alternatives to its cheapest offer. One comparator
 * orders offers by rounded price, then by richer content and options, and by gate order last.
 * bestMinOffer, sortedByDefault and every upsale picker use that order, and each picker first
 * filters offers with the has* predicates. Other helpers classify an offer's type and a hotel's
 * room availability for a search.
 */
package com.calbelor.sdk.kotlin

import cyvatix.library.formatter.date.DateUtils
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.Poi
import com.calbelor.api.model.Proposal
import com.calbelor.api.model.Proposal.BedType
import com.calbelor.api.model.Proposal.MealType
import com.calbelor.api.model.Proposal.Options
import com.calbelor.api.model.SearchResultResponse.Highlight
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.OfferType
import com.calbelor.sdk.model.RoomsAvailability
import com.calbelor.sdk.model.SearchParams
import kotlin.math.roundToLong

/**
 * Earlier keys win. Prices tie after rounding, so 99.6 and 100.4 both become 100 and the later
 * keys decide. For each Boolean key, true sorts first.
 */
internal fun defaultOffersComparator(hotel: Hotel): Comparator<Proposal> = compareBy<Proposal> {
    it.price.roundToLong()
}.thenByDescending {
    hotel.roomPhotoIds(it).size
}.thenByDescending {
    it.options.mealType.rank
}.thenByDescending {
    it.options.refundable
}.thenByDescending {
    it.options.bedType.rank
}.thenByDescending {
    it.options.labelsSize()
}.thenByDescending {
    it.discount != null
}.thenByDescending {
    it.highlight != null
}.thenBy {
    it.gate.order
}

/**
 * Returns null for an empty list.
 */
internal fun List<Proposal>.bestMinOffer(hotel: Hotel): Proposal? =
    minWithOrNull(defaultOffersComparator(hotel))

internal fun List<Proposal>.sortedByDefault(hotel: Hotel): List<Proposal> =
    sortedWith(defaultOffersComparator(hotel))

internal fun Proposal.determineOfferType(): OfferType = when {
    hasValidDiscount()   -> OfferType.DISCOUNT
    hasSpecialOffer()    -> OfferType.SPECIAL_OFFER
    else                 -> OfferType.DEFAULT
}

internal fun Proposal.hasValidDiscount(): Boolean {
    val discount = discount ?: return false
    // Needs the DISCOUNT highlight and a drop of at least 5 percent: -5 qualifies, -4.9 does not.
    return highlight == Highlight.DISCOUNT && discount.changePercentage <= -5f
}

internal fun Proposal.hasSpecialOffer(): Boolean {
    val h = highlight ?: return false
    return h == Highlight.PRIVATE || h == Highlight.MOBILE
}

internal fun Hotel.roomPhotoIds(offer: Proposal): List<Long> {
    // An offer without a room type, or whose room type has no photo entry, counts as having no
    // photos.
    return offer.roomType?.let { photoIdsByRoomType[it.id] } ?: emptyList()
}

internal fun Options?.labelsSize(): Int {
    if (this == null) return 0
    // Counts each option that is set, with a non-blank view sentence and a non-zero available
    // count both counting. It adds a constant 2, so null options give 0 and options with nothing
    // set give 2.
    return privatePool.toInt() +
        (!viewSentence.isBlank()).toInt() +
        sharedBathroom.toInt() +
        freeWifi.toInt() +
        smoking.toInt() +
        hotelWebsite.toInt() +
        payLater.toInt() +
        payNow.toInt() +
        cardNotRequired.toInt() +
        privatePrice.toInt() +
        (available != 0).toInt() +
        2
}

/**
 * Reports sold out only for a known guests combination, a check-in within three months and trusted results.
 */
internal fun Hotel.getRoomAvailability(
    offers: List<Proposal>,
    searchParams: SearchParams,
    trustResults: Boolean
): RoomsAvailability {
    val adultsCount = searchParams.guestsData.adults
    // Only the number of kids matters here, not their ages.
    val childrenCount = searchParams.guestsData.kids.size
    val isKnownAdultsCount = knownGuests?.any {
        it.adults == adultsCount && it.children == childrenCount
    } ?: false
    // The check-in must fall strictly before today plus three months.
    val isNearCheckIn = searchParams.calendarData.checkIn < DateUtils.today().plusMonths(3)

    // Any offer at all gives HAS_ROOMS, whatever the other checks say.
    return offers.isNotEmpty().let {
        if (it) RoomsAvailability.HAS_ROOMS
        else if (isKnownAdultsCount && isNearCheckIn && trustResults) RoomsAvailability.SOLD_OUT
        else RoomsAvailability.NO_ROOMS
    }
}

val Poi.isAirport: Boolean get() =
    category == "airport"

/**
 * Walks the upsales in default order and returns the first one with a better meal. The first
 * refundable-only upsale met on the way is kept aside and returned only if no meal upsale exists.
 */
internal fun GodHotel.upsaleOfferWithBetterMealOrRefundable(): Proposal? {
    val minPriceOffer = minPriceOffer ?: return null
    var refundableUpsaleOffer: Proposal? = null
    return offers
        .filter { hasUpsale(minPriceOffer, it) }
        .sortedByDefault(hotel)
        .find { offer ->
            when {
                hasMealUpsale(minPriceOffer, offer)         -> true
                refundableUpsaleOffer == null &&
                    hasRefundableUpsale(minPriceOffer, offer) -> {
                    refundableUpsaleOffer = offer
                    // Returning false keeps the search going, so a later meal upsale still takes
                    // priority.
                    false
                }
                else                                        -> false
            }
        }
        ?: refundableUpsaleOffer
}

/**
 * Picks the first offer in default order whose bed is a valid change from the cheapest offer's
 * bed.
 */
internal fun GodHotel.upsaleOfferWithAnotherBed(guestsCount: Int): Proposal? {
    val minPriceOffer = minPriceOffer ?: return null
    return offers
        .filter { offer ->
            hasBedUpsale(minPriceOffer, offer, guestsCount)
        }
        .sortedByDefault(hotel)
        .firstOrNull()
}

internal fun GodHotel.upsaleOfferWithBetterOptions(
    upsaleOfferWithBetterMealOrRefundable: Proposal,
    upsaleOfferWithAnotherBed: Proposal,
): Proposal? {
    // Looks for one offer that combines both picks: the meal and refundability of the first and
    // the bed of the second.
    return offers
        .filter { offer ->
            hasSameUpsaleParams(offer, upsaleOfferWithBetterMealOrRefundable) &&
                hasSameBed(offer, upsaleOfferWithAnotherBed)
        }
        .sortedByDefault(hotel)
        .firstOrNull()
}

/**
 * Returns the meal type of [to] if it differs from the meal type of [from],
 * otherwise [MealType.NONE].
 */
internal fun upsaleMeal(from: Proposal, to: Proposal): MealType {
    val toMeal = to.options.mealType.takeIf { it != from.options.mealType }
    return toMeal ?: MealType.NONE
}

/**
 * [to] is an upsale of [from] if it is refundable while [from] is not,
 * or if its meal type has a higher rank.
 */
internal fun hasUpsale(from: Proposal, to: Proposal): Boolean =
    hasRefundableUpsale(from, to) || hasMealUpsale(from, to)

/**
 * Two refundable offers are not an upsale; only a move from non-refundable to refundable counts.
 */
internal fun hasRefundableUpsale(from: Proposal, to: Proposal): Boolean =
    !from.options.refundable && to.options.refundable

/**
 * Only rank is compared, so different meal types of equal rank are not an upsale.
 */
internal fun hasMealUpsale(from: Proposal, to: Proposal): Boolean =
    from.options.mealType.rank < to.options.mealType.rank

/**
 * Guests count is needed because the bed upsale can be valid for both the double and the twin beds.
 * A twin bed counts as an upsale only for more than one guest.
 */
internal fun hasBedUpsale(from: Proposal, to: Proposal, guestsCount: Int): Boolean =
    from.options.bedType != BedType.UNKNOWN &&
        to.options.bedType != from.options.bedType &&
        (guestsCount > 1 && to.options.bedType == BedType.TWIN ||
            to.options.bedType == BedType.DOUBLE)

internal fun hasSameMeal(o1: Proposal, o2: Proposal): Boolean =
    o1.options.mealType == o2.options.mealType

internal fun hasSameRefundable(o1: Proposal, o2: Proposal): Boolean =
    o1.options.refundable == o2.options.refundable

internal fun hasSameUpsaleParams(o1: Proposal, o2: Proposal): Boolean =
    hasSameMeal(o1, o2) && hasSameRefundable(o1, o2)

internal fun hasSameBed(o1: Proposal, o2: Proposal): Boolean =
    o1.options.bedType == o2.options.bedType

private fun Boolean.toInt(): Int = if (this) 1 else 0
