package com.calbelor.ui.screen.map.poizone.selector

import com.calbelor.api.model.Poi
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** A kind of place of the results' cities that the map shows: none, or the places of one category. */
sealed class PoiZone {
    object None : PoiZone()
    data class Category(val category: String, val pois: List<Poi>) : PoiZone()
}

/** The kinds of places that the results map can show, and the one chosen (none at first). */
class PoiZoneSelectorInteractor(private val searchRepository: SearchRepository) {

    private val selected = BehaviorRelay.createDefault<PoiZone>(PoiZone.None)

    /** The categories of the places of the results' cities, each with its places. */
    fun zones(): List<PoiZone.Category> {
        val results = searchRepository.searchStream.value as? Search.Results ?: return emptyList()
        return results.poisInCities.values.flatten().distinctBy { it.id }
            .groupBy { it.category }
            .map { (category, pois) -> PoiZone.Category(category, pois) }
    }

    fun select(zone: PoiZone) {
        selected.accept(zone)
    }

    fun selectedPoiZone(): Observable<PoiZone> = selected
}
