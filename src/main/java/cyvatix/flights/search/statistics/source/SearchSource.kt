package cyvatix.flights.search.statistics.source

/**
 * Where a search starts from; [searchParamsSource] is the key that its search params are kept
 * under.
 */
sealed class SearchSource(val searchParamsSource: String) {
    object SearchForm : SearchSource("search_form")
}
