/*
 * Collects analytics values that each pair a key in a KeyValueDelegate with ObjectTypedValue and
 * decide, by overriding serialize, the text that is sent for a typed value. Most turn an enum into
 * its lowercased name, a class into a short lowercased form, or a boolean or int into fixed words.
 * The TextValue subclasses pass text through unchanged and differ only by type.
 * UniqueBrowserOfferValue also keeps its own list of offers and grows it without duplicates
 * through contains and addData.
 */
package com.calbelor.analytics

import cyvatix.library.cache.keyvalue.KeyValueDelegate

import com.calbelor.analytics.prefererences.values.ObjectTypedValue
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.Proposal.BedType
import com.calbelor.api.model.Proposal.MealType
import com.calbelor.core.hotel.HotelSource
import com.calbelor.sdk.model.OfferType
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersGroupSort
import com.calbelor.core.filters.Sort
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.params.DestinationType

object AnalyticsValues {

    class SearchResultsTopHotelsValue(
        delegate: KeyValueDelegate,
        key: String
    ) : ObjectTypedValue<List<GodHotel>>(delegate, key) {
        /**
         * Only the first five hotels are kept, and each is reduced to its hotel id, joined with ",
         * " inside brackets: hotels with ids 7 and 9 give "[7, 9]", and an empty list gives "[]".
         */
        override fun serialize(value: List<GodHotel>): String =
            value.take(5).map { it.hotel.id }.joinToString(prefix = "[", postfix = "]")
    }

    class BadgesValue(
        delegate: KeyValueDelegate,
        key: String
    ) : ObjectTypedValue<List<String>>(delegate, key) {
        /**
         * Joined with the default ", " separator and no brackets, so ["new", "top"] gives "new,
         * top" and an empty list gives an empty string.
         */
        override fun serialize(value: List<String>): String = value.joinToString()
    }

    /** Sent as written, upper-cased ("usd" → "USD"). */
    class UppercaseStringValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<String>(delegate, key) {
        override fun serialize(value: String): String = value.uppercase()
    }

    /** A text sent as it is (a screen, button, source, referrer or filter name). */
    open class TextValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<String>(delegate, key) {
        override fun serialize(value: String): String = value
    }

    class DeeplinkTargetValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class ScreenNameValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class SearchReferrerButtonValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class SearchStartSourceValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class FilterReferrerValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class FilterTypeValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class FilterClosedTypeValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)

    /** An android.content.res.Configuration orientation. */
    class OrientationValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<Int>(delegate, key) {
        /**
         * 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, including an undefined
         * orientation (0), is reported as portrait.
         */
        override fun serialize(value: Int): String = if (value == 2) "landscape" else "portrait"
    }

    /** What was searched: "city", "hotel", "location_poi", … */
    class SearchTypeValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<DestinationType>(delegate, key) {
        /**
         * The enum constant's name is lowercased, so a constant named CITY gives "city".
         */
        override fun serialize(value: DestinationType): String = value.name.lowercase()
    }

    /** A hotel's id as content, "hotel_id:42". */
    class ContentIdValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<Int>(delegate, key) {
        override fun serialize(value: Int): String = "hotel_id:$value"
    }

    class MealValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<MealType>(delegate, key) {
        override fun serialize(value: MealType): String = value.name.lowercase()
    }

    class SortTypeValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<Sort.Type>(delegate, key) {
        /**
         * Uses the runtime class's simple name with a leading "By" removed, then lowercased: a
         * type class named ByPrice gives "price", and a name without that prefix is only
         * lowercased.
         */
        override fun serialize(value: Sort.Type): String = value.javaClass.simpleName.removePrefix("By").lowercase()
    }

    /** The least reviews count filtered on. */
    class TotalReviewsValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<Int>(delegate, key) {
        override fun serialize(value: Int): String = value.toString()
    }

    /** Whether reviews in the device's language were asked for. */
    class LocaleReviewsValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<Boolean>(delegate, key) {
        override fun serialize(value: Boolean): String = if (value) "yes" else "no"
    }

    class HotelReferrerValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class SelectReferrerValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class RoomSelectReferrerValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class ShareReferrerValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class BrowserFeedbackValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class OutdateFromTimeValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class UpsaleTypeValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)
    class HighlightTypeValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key)

    /** Where the browser was opened from ("best_offer", "rooms" …); [source] is that text. */
    class BrowserSourceValue(delegate: KeyValueDelegate, key: String) : TextValue(delegate, key) {
        val source: String get() = value
    }

    /** Where the hotel screen was opened from: "map", "list" or "other". */
    class HotelSourceValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<HotelSource>(delegate, key) {
        /**
         * Results.Map is matched first by equality, so it is reported as "map" even if it would
         * also match the Results type check below; anything that is not a Results is "other".
         */
        override fun serialize(value: HotelSource): String = when (value) {
            HotelSource.Results.Map -> "map"
            is HotelSource.Results -> "list"
            else -> "other"
        }
    }

    class PropertyTypeValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<PropertyType.Simple>(delegate, key) {
        override fun serialize(value: PropertyType.Simple): String = value.name.lowercase()
    }

    class RentalsTypeValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<Hotel.RentalsType>(delegate, key) {
        override fun serialize(value: Hotel.RentalsType): String = value.name.lowercase()
    }

    class OfferTypeValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<OfferType>(delegate, key) {
        override fun serialize(value: OfferType): String = value.name.lowercase()
    }

    class BedValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<BedType>(delegate, key) {
        override fun serialize(value: BedType): String = value.name.lowercase()
    }

    /** Whether the room's bathroom is shared: "shared" or "private". */
    class BathroomTypeValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<Boolean>(delegate, key) {
        override fun serialize(value: Boolean): String = if (value) "shared" else "private"
    }

    /** How the offers are grouped: "room", "agency" or "price". */
    class OffersGroupFilterValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<OffersGroupSort.Type>(delegate, key) {
        /**
         * Same rule as SortTypeValue: the class's simple name minus a leading "By", lowercased, so
         * a class named ByAgency gives "agency".
         */
        override fun serialize(value: OffersGroupSort.Type): String = value.javaClass.simpleName.removePrefix("By").lowercase()
    }

    /** The offers (room, gate, referrer) whose booking page was opened; [value] is how many. */
    class UniqueBrowserOfferValue(delegate: KeyValueDelegate, key: String) : ObjectTypedValue<List<Triple<Int, Int, String>>>(delegate, key) {
        /**
         * Each offer becomes its three parts joined by "|", and offers are joined by ";": [(1, 2,
         * "map"), (3, 4, "list")] gives "1|2|map;3|4|list", and an empty list gives an empty
         * string.
         */
        override fun serialize(value: List<Triple<Int, Int, String>>): String =
            value.joinToString(";") { "${it.first}|${it.second}|${it.third}" }

        /**
         * A null list counts as empty, so this is false until an offer has been added.
         */
        fun contains(offer: Triple<Int, Int, String>): Boolean = offer in data.orEmpty()

        fun addData(offer: Triple<Int, Int, String>) {
            // Builds a new list with the offer appended and assigns it back to data, so an offer
            // already present is not added twice and the list keeps the order offers were added
            // in.
            if (!contains(offer)) data = data.orEmpty() + offer
        }
    }
}
