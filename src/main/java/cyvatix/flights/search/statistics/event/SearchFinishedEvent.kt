/*
 * Reports a finished search to Snowplow and Firebase with result counts and the cheapest tickets
 * overall and with baggage. It takes a precomputed ResultsStatInfo and two optional TicketInfo
 * values and only turns them into the parameter map for SearchEvent.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.shared.price.Price
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * This map is not filtered, so a null minPriceTicket leaves null values under minprice_signature
 * and min_unified_price. A null minBaggagePriceTicket does the same for min_unified_price_baggage.
 * Prices are sent as strings, counts as Int.
 */
internal class SearchFinishedEvent(
    searchSign: SearchSign,
    resultsStatInfo: ResultsStatInfo,
    minPriceTicket: TicketInfo?,
    minBaggagePriceTicket: TicketInfo?
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "minprice_signature" to minPriceTicket?.sign?.origin,
        "min_unified_price" to minPriceTicket?.unifiedPrice?.forAll?.toString(),
        "min_unified_price_baggage" to minBaggagePriceTicket?.unifiedPrice?.forAll?.toString(),
        "tickets_count" to resultsStatInfo.totalTicketsCount,
        "filtered_tickets_count" to resultsStatInfo.filteredTicketsCount,
        "direct_tickets_count" to resultsStatInfo.directTicketsCount,
        "unreliable_tickets_count" to resultsStatInfo.unreliableTicketsCount,
        "uncertain_tickets_count" to resultsStatInfo.uncertainTicketsCount,
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "finished",
            category = "search",
            label = "search"
        ),
        TrackingSystemData.Firebase(
            name = "search_finished"
        )
    )
) {

    /**
     * Field names differ from keys in places; totalTicketsCount is sent as tickets_count.
     */
    data class ResultsStatInfo(
        val filteredTicketsCount: Int,
        val directTicketsCount: Int,
        val totalTicketsCount: Int,
        val unreliableTicketsCount: Int,
        val uncertainTicketsCount: Int
    )

    /**
     * For the overall cheapest ticket both sign and price are sent; for the baggage ticket only
     * the price is read.
     */
    data class TicketInfo(
        val sign: TicketSign,
        val unifiedPrice: Price
    )
}
