/*
 * Tracking flags for a search request. toMap turns six of them into string parameters, leaving out
 * marker. The factory fills the fields from app, developer and search preferences. The section
 * field is "tonight" only when the current search repeats the last searched city with check-in
 * today.
 */
package com.calbelor.sdk.flags

import cyvatix.library.formatter.date.DateUtils
import com.calbelor.app.preferences.AppPreferences
import com.calbelor.core.developer.preferences.DeveloperPreferences
import com.calbelor.sdk.SearchPreferences
import com.calbelor.sdk.model.SearchParams

data class RequestFlags(
    val marker: String?,
    val source: String,
    val section: String,
    val func: String,
    val badge: String,
    val hls: String,
    val utmDetail: String,
) {

    /**
     * The hls value is sent under the "utm" key, and marker has no entry.
     */
    fun toMap(): Map<String, String> = mapOf(
        "mobile_source" to source,
        "mobile_section" to section,
        "mobile_func" to func,
        "mobile_badge" to badge,
        "utm" to hls,
        "utmDetail" to utmDetail,
    )

    companion object Factory {

        fun citySearchFromSearchForm(
            appPreferences: AppPreferences,
            developerPreferences: DeveloperPreferences,
            searchPreferences: SearchPreferences,
            searchParams: SearchParams,
        ): RequestFlags {
            // A forced developer marker takes priority over the deeplink marker, and an empty
            // deeplink marker counts as null. The other preference strings fall back to "" when
            // unset.
            return RequestFlags(
                marker = developerPreferences.forceMarkerValue.value
                    ?: appPreferences.deeplinkMarker.value?.takeIf { it.isNotEmpty() },
                source = appPreferences.urlSource.value ?: "",
                section = getSection(searchPreferences, searchParams),
                func = "",
                badge = "",
                hls = appPreferences.deeplinkHls.value ?: "",
                utmDetail = appPreferences.deeplinkUtmDetails.value ?: "",
            )
        }

        fun getSection(
            prefs: SearchPreferences,
            searchParams: SearchParams
        ): String = if (checkIsTonight(prefs, searchParams)) {
            "tonight"
        } else {
            ""
        }

        fun checkIsTonight(
            prefs: SearchPreferences,
            searchParams: SearchParams,
        ): Boolean {
            // This is false when there was no previous search. Example: last city 5, current city
            // 5, check-in today gives true; a check-in tomorrow gives false.
            val lastSearchDestinationData = prefs.lastSearchSearchParams.value?.destinationData
            return lastSearchDestinationData != null &&
                lastSearchDestinationData.cityId == searchParams.destinationData.cityId &&
                searchParams.calendarData.checkIn == DateUtils.today()
        }
    }
}
