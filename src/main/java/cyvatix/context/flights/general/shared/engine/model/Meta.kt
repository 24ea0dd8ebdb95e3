package cyvatix.context.flights.general.shared.engine.model

/** What the server counts of a result: all its tickets and those that pass the filters. */
data class Meta(val totalTicketsCount: Int, val filteredTicketsCount: Int) {
    companion object {
        val EMPTY = Meta(0, 0)
    }
}
