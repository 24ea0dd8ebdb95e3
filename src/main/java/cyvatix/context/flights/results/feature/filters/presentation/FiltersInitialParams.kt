package cyvatix.context.flights.results.feature.filters.presentation

import java.io.Serializable

/** The filters screen of the search [searchSign]; [filters]: filter presets to start with, if any. */
data class FiltersInitialParams(
    val searchSign: String,
    val filters: Map<String, String>?,
) : Serializable
