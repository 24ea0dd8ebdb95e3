/*
 * Flattens flight search targeting params into a map of short keys, lowercasing text fields in the
 * default locale and passing counts and trip class through unchanged. Dates go through mapDate
 * into three prefix forms and the trip type through TripType. Nullable fields such as the airports
 * or the return date stay in the map as null values instead of being dropped.
 */
package cyvatix.shared.ads.core.data.mapper

import cyvatix.shared.ads.core.domain.entity.MediaBannerTargetingParams
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

object MediaBannerTargetingParamsMapper {

    fun MediaBannerTargetingParams(params: MediaBannerTargetingParams): Map<String, Any?> {
        val adt = params.adults
        val cld = params.children
        val td = params.daysCount
        val ddate = mapDate(params.departureDate)
        val dest_airpt = params.destination.airport?.lowercase(Locale.getDefault())
        val dest_city = params.destination.city?.lowercase(Locale.getDefault())
        val dest_ctry = params.destination.country?.lowercase(Locale.getDefault())
        val host = params.host.lowercase(Locale.getDefault())
        val inf = params.infants
        val orgn_airpt = params.origin.airport?.lowercase(Locale.getDefault())
        val orgn_city = params.origin.city?.lowercase(Locale.getDefault())
        val orgn_ctry = params.origin.country?.lowercase(Locale.getDefault())
        // Return date is optional, so rdate is null for trips without one, while ddate always
        // holds a three-item list.
        val rdate = params.returnDate?.let { mapDate(it) }
        val trp_cls = params.tripClass
        val trp_type = TripType(params.tripType)
        return mapOf(
            "adt" to adt,
            "cld" to cld,
            "td" to td,
            "ddate" to ddate,
            "dest_airpt" to dest_airpt,
            "dest_city" to dest_city,
            "dest_ctry" to dest_ctry,
            "host" to host,
            "inf" to inf,
            "orgn_airpt" to orgn_airpt,
            "orgn_city" to orgn_city,
            "orgn_ctry" to orgn_ctry,
            "rdate" to rdate,
            "trp_cls" to trp_cls,
            "trp_type" to trp_type
        )
    }

    /**
     * Converts the enum to the lowercase, unseparated token sent as trp_type; because the when is
     * exhaustive, a new enum constant will not compile until it is mapped here.
     */
    fun TripType(tripType: MediaBannerTargetingParams.TripType): String {
        return when (tripType) {
            MediaBannerTargetingParams.TripType.ONE_WAY -> "oneway"
            MediaBannerTargetingParams.TripType.MULTI_WAY -> "multiway"
            MediaBannerTargetingParams.TripType.ROUND_TRIP -> "roundtrip"
        }
    }

    /**
     * Produces year, year-month and full-day forms, with the first two ending in a literal
     * asterisk; e.g. 2024-03-09 gives ["2024*", "202403*", "20240309"].
     */
    fun mapDate(date: LocalDate): List<String> {
        return listOf(
            date.format(DateTimeFormatter.ofPattern("yyyy*")),
            date.format(DateTimeFormatter.ofPattern("yyyyMM*")),
            date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
        )
    }

}
