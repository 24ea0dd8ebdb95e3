/*
 * Converts possibly-null search state into a map of built-in StatisticsParam keys for marketing
 * events. A null receiver yields an empty map, and missing check-in or check-out dates fall back
 * to today.
 */
package com.calbelor.analytics.search

import cyvatix.library.formatter.date.DateUtils
import cyvatix.shared.statistics.api.StatisticsParam
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A date-only pattern used for the CheckInDate and CheckOutDate strings.
 */
private val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)

fun SearchAnalyticsData?.toMarketingParams(contentId: String): Map<StatisticsParam, Any?> {

    if (this == null) {
        return emptyMap()
    }
    val checkInDate = searchCheckIn.value ?: LocalDate.now()
    val checkOutDate = searchCheckOut.value ?: LocalDate.now()
    // Passengers adds adults and kids, for example 2 + 1 = 3. Children and Infants are read from
    // their own fields.
    val passengers = searchAdultsCount.value + searchKidsCount.value

    // TravelStart and TravelEnd carry the LocalDate objects themselves, while CheckInDate and
    // CheckOutDate carry formatted strings of the same dates.
    return mapOf(
        StatisticsParam.Adults to searchAdultsCount.value,
        StatisticsParam.CheckInDate to checkInDate.format(DATE_FORMAT),
        StatisticsParam.CheckOutDate to checkOutDate.format(DATE_FORMAT),
        StatisticsParam.Children to searchChildrenCount.value,
        StatisticsParam.City to searchLatinCityName.value,
        StatisticsParam.ContentId to contentId,
        StatisticsParam.ContentType to "Hotel",
        StatisticsParam.Country to searchLatinCountry.value,
        StatisticsParam.Infants to searchInfantCount.value,
        StatisticsParam.Nights to DateUtils.daysBetween(checkInDate, checkOutDate),
        StatisticsParam.Passengers to passengers,
        StatisticsParam.Region to searchLatinFullName.value,
        StatisticsParam.TravelEnd to checkOutDate,
        StatisticsParam.TravelStart to checkInDate,
    )
}
