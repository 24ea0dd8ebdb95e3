package cyvatix.context.flights.general.shared.engine.model.result

/**
 * A search's result as the screens show it: the tickets that its filters let through, sorted.
 * [isSoftFilters] tells that the filters were softened to let some tickets through.
 */
class FilteredSearchResult(
    result: SearchResult,
    val isSoftFilters: Boolean = false,
) : SearchResult by result
