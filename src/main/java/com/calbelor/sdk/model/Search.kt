/*
 * The states one hotel search passes through, each carrying the same InitialData that identifies
 * the search.
 */
package com.calbelor.sdk.model

import com.calbelor.api.model.City
import com.calbelor.api.model.Poi
import com.calbelor.api.model.SearchInfo
import com.calbelor.api.model.Season

/** A hotel search as it goes: started, then results until final, or failed. */
sealed class Search {
    abstract val initialData: InitialData

    /**
     * startTimestamp is in milliseconds, as taken from System.currentTimeMillis when the search
     * starts.
     */
    data class InitialData(val searchParams: SearchParams, val startTimestamp: Long)

    data class Started(override val initialData: InitialData) : Search()

    /**
     * Emitted once per offers answer; the last one has isFinal true.
     */
    data class Results(
        override val initialData: InitialData,
        val hotels: List<GodHotel>,
        val isFinal: Boolean,
        val searchInfo: SearchInfo,
        val poisInCities: Map<City, List<Poi>>,
        val seasonsInCities: Map<City, List<Season>>,
    ) : Search()

    data class Failed(override val initialData: InitialData, val error: Throwable) : Search()
}
