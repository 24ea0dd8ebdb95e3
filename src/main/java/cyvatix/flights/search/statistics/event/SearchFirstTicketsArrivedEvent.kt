/*
 * Reports the first batch of tickets to arrive during a search to Snowplow. Several values per
 * ticket are packed into comma-separated strings, alongside an arrival counter.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.shared.price.Price
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * Each string uses joinToString's default ", " separator in list order, so the Nth item of every
 * string belongs to the same ticket. A null badge becomes an empty item rather than being dropped,
 * so badges [A, null, B] give "A, , B". An empty list yields empty strings for all five.
 */
internal class SearchFirstTicketsArrivedEvent(
    searchSign: SearchSign,
    tickets: List<SimplifiedTicket>,
    arrivalCounter: Int
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "ticket_signatures" to tickets.joinToString { it.sign.origin },
        "main_airlines" to tickets.joinToString { it.mainOperatingCarrier.origin },
        "main_gate_ids" to tickets.joinToString { it.mainGate.origin },
        "unified_prices" to tickets.joinToString { it.unifiedPrice.forAll.toString() },
        "main_badges" to tickets.joinToString { it.mainBadge?.toString().orEmpty() },
        "arrival_counter" to arrivalCounter
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "arrived",
            category = "search",
            label = "first_tickets"
        )
    )
) {
    // mainBadge is rendered with toString, so its text form decides what main_badges holds.
    data class SimplifiedTicket(
        val sign: TicketSign,
        val mainOperatingCarrier: CarrierIata,
        val mainMarketingCarrier: CarrierIata?,
        val mainGate: GateId,
        val unifiedPrice: Price,
        val mainBadge: Badge?,
    )
}
