package cyvatix.context.flights.general.shared.engine.model.tags

/** What the server says of the destination of a search. */
sealed class SearchTag {
    object DestinationOpened : SearchTag()
    object DestinationClosed : SearchTag()
    object DestinationQuarantine : SearchTag()
    object DestinationDirectForbidden : SearchTag()
    data class Other(val origin: String) : SearchTag()
}
