package com.calbelor.ui.screen.filters

import com.calbelor.core.filters.FiltersRepository
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import io.reactivex.Observable

/** The filters screen's state: the count of the hotels that the filters let through. */
class FiltersInteractor(private val filtersRepository: FiltersRepository, private val searchRepository: SearchRepository) {

    fun viewModel(): Observable<FiltersViewModel> = filtersRepository.getFilteredAndSortedHotelsStream().map { hotels ->
        val numHotels = (searchRepository.searchStream.value as? Search.Results)?.hotels?.size ?: hotels.size
        FiltersViewModel.FiltersResult.FilteredHotelsCount(hotels.size, numHotels)
    }
}
