package cyvatix.flights.search.travelrestrictions.distribution

import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase

/** How a search's tickets split into reliable ones and ones that travel restrictions put at risk. */
data class TicketsRestrictionsDistribution(val reliableCount: Int, val restrictedCount: Int) {
    /** The "reliable only" filter changes the list only when both kinds are there. */
    val isFilterAvailable: Boolean get() = reliableCount > 0 && restrictedCount > 0
}

class ExtractTicketsRestrictionsDistributionUseCase(
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
    private val detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase,
) {
    /** Null while the search has no result. */
    operator fun invoke(searchSign: String): TicketsRestrictionsDistribution? {
        val tickets = getSearchResult(searchSign)?.tickets ?: return null
        val restrictedCount = tickets.count { detectIfTicketUncertain(it.tags) || detectIfTicketUnreliable(it.tags) }
        return TicketsRestrictionsDistribution(tickets.size - restrictedCount, restrictedCount)
    }
}
