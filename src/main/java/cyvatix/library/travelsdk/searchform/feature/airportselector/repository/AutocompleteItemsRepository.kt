/*
 * Makes the airport picker's service rows: each is a `ServiceItem` tagged with one of the kind
 * constants below.
 */
package cyvatix.library.travelsdk.searchform.feature.airportselector.repository

import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem.ServiceItem

/** The airport picker's service rows; their kinds name the texts the picker shows. */
class AutocompleteItemsRepository {
    fun emptyResultsItem() = ServiceItem(EMPTY_RESULTS)
    fun noInternetFooter() = ServiceItem(NO_INTERNET)
    fun progressBarFooter() = ServiceItem(PROGRESS)
    fun closestAirportsHeader() = ServiceItem(CLOSEST_HEADER)
    fun locationErrorItem() = ServiceItem(LOCATION_ERROR)
    fun emptyLocationsItem() = ServiceItem(EMPTY_LOCATIONS)

    /**
     * The picker shows a service row's kind with underscores turned into spaces, so `no_internet`
     * reads "no internet". Changing a value changes the text shown.
     */
    companion object {
        const val EMPTY_RESULTS = "empty_results"
        const val NO_INTERNET = "no_internet"
        const val PROGRESS = "progress"
        const val CLOSEST_HEADER = "closest_header"
        const val LOCATION_ERROR = "location_error"
        const val EMPTY_LOCATIONS = "empty_locations"
    }
}
