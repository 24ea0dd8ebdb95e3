package com.calbelor.ui.screen.filters

/** What the filters screen shows as a whole. */
sealed class FiltersViewModel {
    sealed class FiltersResult : FiltersViewModel() {
        /** How many of the search's [numHotels] hotels the filters let through. */
        data class FilteredHotelsCount(val numFilteredHotels: Int, val numHotels: Int) : FiltersResult()
    }
}
