/*
 * Stores a SearchParams as a group of key-value entries, each named by the base key plus a suffix,
 * and rebuilds it from them. setValue writes every part, with dates as ISO strings, and ends by
 * toggling a boolean stored under the bare key. getValue takes that key's presence as the sign
 * that a value exists. It returns null when the key is absent or when any part fails to parse,
 * logging the exception. Entries holding epoch-millisecond dates instead of ISO strings can still
 * be read.
 */
package com.calbelor.sdk.preferences

import cyvatix.library.cache.keyvalue.BaseTypedValue
import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.serialization.JsonFormat
import cyvatix.library.serialization.typedEncodeToString
import com.calbelor.sdk.format.KidsSerializer
import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.model.params.AdditionalData
import com.calbelor.sdk.model.params.CalendarData
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.sdk.model.params.DestinationType
import com.calbelor.sdk.model.params.GuestsData
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

fun KeyValueDelegate.SearchParams(key: String): TypedValue<SearchParams> = object : BaseTypedValue<SearchParams>(this, key) {

    override fun getValue(): SearchParams? {
        // Only the bare key is checked here; each sub-key is then read on its own, with a default
        // where it is missing.
        if (!delegate.contains(key)) return null
        return try {
            // A missing name defaults to CITY, while an unknown stored name makes valueOf throw,
            // which the catch turns into null.
            val destinationType = DestinationType.valueOf(
                delegate.getString("$key:.KEY_DESTINATION_TYPE")
                    ?: DestinationType.CITY.name
            )
            val destinationString = delegate.getString("$key:.KEY_DESTINATION").orEmpty()
            // The stored type picks the subtype to decode, and two pairs of types share one
            // subtype: USER_LOCATION and MAP_POINT both decode as MapPoint.
            val destinationData: DestinationData = when (destinationType) {
                DestinationType.CITY ->
                    JsonFormat.NON_STRICT.decodeFromString<DestinationData.City>(destinationString)
                DestinationType.HOTEL ->
                    JsonFormat.NON_STRICT.decodeFromString<DestinationData.Hotel>(destinationString)
                DestinationType.USER_LOCATION, DestinationType.MAP_POINT ->
                    JsonFormat.NON_STRICT.decodeFromString<DestinationData.MapPoint>(destinationString)
                DestinationType.LOCATION_AIRPORT, DestinationType.LOCATION_POI ->
                    JsonFormat.NON_STRICT.decodeFromString<DestinationData.Poi>(destinationString)
            }

            // A missing timestamp reads as 0, and this one value feeds both CalendarData and
            // SearchParams.
            val lastUpdateTimestamp = delegate.getLong("$key:.KEY_UPDATE_TIMESTAMP") ?: 0L
            // Fall back to epoch-millis values when no ISO date string is stored
            val checkIn = if (delegate.contains("$key:.KEY_CHECK_IN_STRING")) {
                LocalDate.parse(
                    delegate.getString("$key:.KEY_CHECK_IN_STRING").orEmpty(),
                    DateTimeFormatter.ISO_LOCAL_DATE
                )
            } else {
                // With no millis stored either, epoch 0 is used, which gives 1970-01-01 in zones
                // at or east of UTC and 1969-12-31 in zones west of it.
                Instant.ofEpochMilli(delegate.getLong("$key:.KEY_CHECK_IN") ?: 0L)
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
            }
            val checkOut = if (delegate.contains("$key:.KEY_CHECK_OUT_STRING")) {
                LocalDate.parse(
                    delegate.getString("$key:.KEY_CHECK_OUT_STRING").orEmpty(),
                    DateTimeFormatter.ISO_LOCAL_DATE
                )
            } else {
                Instant.ofEpochMilli(delegate.getLong("$key:.KEY_CHECK_OUT") ?: 0L)
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
            }
            val calendarData = CalendarData(
                checkIn = checkIn,
                checkOut = checkOut,
                lastUpdateTimestamp = lastUpdateTimestamp
            )

            // A missing count reads as 2, and GuestsData also turns any value outside 1..4, such
            // as 6, into 2.
            val adults = delegate.getInt("$key:.KEY_ADULTS") ?: 2
            val kids = KidsSerializer
                .parse(delegate.getString("$key:.KEY_CHILDREN").orEmpty())
            val guestsData = GuestsData(
                adults = adults,
                kids = kids
            )

            // Only the integer items of the comma list are kept, so "4,x,7" becomes [4, 7]; an
            // empty or missing string gives null rather than an empty list.
            val additionalData = AdditionalData(
                currency = delegate.getString("$key:.KEY_CURRENCY").orEmpty(),
                selection = delegate.getString("$key:.KEY_SELECTION")
                    ?.takeIf { it.isNotEmpty() }
                    ?.split(",")
                    ?.mapNotNullTo(arrayListOf(), String::toIntOrNull)
            )
            SearchParams(destinationData, calendarData, guestsData, additionalData, lastUpdateTimestamp)
        } catch (e: Exception) {
            // Any failure is logged at info level and turned into null, so callers see a corrupt
            // entry the same way as a missing one.
            Timber.i(e)
            null
        }
    }

    // The bare key is written last, after all the sub-keys; a null value removes only the bare
    // key, which is enough for getValue to return null.
    override fun setValue(value: SearchParams?) {
        if (value == null) {
            delegate.remove(key)
        } else {
            delegate.putString(
                "$key:.KEY_DESTINATION_TYPE",
                value.destinationData.type.name
            )
            delegate.putString(
                "$key:.KEY_DESTINATION",
                typedEncodeToString(Json.Default, value.destinationData)
            )
            delegate.putLong(
                "$key:.KEY_UPDATE_TIMESTAMP",
                value.lastUpdateTimestamp
            )
            // Dates are always written as ISO strings, so the epoch-millis branches in getValue
            // only apply to entries that lack these keys.
            delegate.putString(
                "$key:.KEY_CHECK_IN_STRING",
                value.calendarData.checkIn.format(DateTimeFormatter.ISO_LOCAL_DATE)
            )
            delegate.putString(
                "$key:.KEY_CHECK_OUT_STRING",
                value.calendarData.checkOut.format(DateTimeFormatter.ISO_LOCAL_DATE)
            )
            delegate.putInt(
                "$key:.KEY_ADULTS",
                value.guestsData.adults
            )
            delegate.putString(
                "$key:.KEY_CHILDREN",
                KidsSerializer.toString(value.guestsData.kids)
            )
            delegate.putString(
                "$key:.KEY_CURRENCY",
                value.additionalData.currency
            )
            // A null selection and an empty list are both stored as an empty string, and both read
            // back as null.
            delegate.putString(
                "$key:.KEY_SELECTION",
                value.additionalData.selection?.joinToString(",") ?: ""
            )
            // Flip the flag stored under the key itself
            delegate.putBoolean(
                key,
                !(delegate.getBoolean(key) ?: false)
            )
        }
    }
}
