/*
 * Everything one hotel search asks for: destination, dates, guests and extras such as the
 * currency, with a change timestamp.
 */
package com.calbelor.sdk.model

import com.calbelor.sdk.model.params.AdditionalData
import com.calbelor.sdk.model.params.CalendarData
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.sdk.model.params.GuestsData

data class SearchParams(
    val destinationData: DestinationData,
    val calendarData: CalendarData,
    val guestsData: GuestsData,
    val additionalData: AdditionalData,
    val lastUpdateTimestamp: Long,
)
