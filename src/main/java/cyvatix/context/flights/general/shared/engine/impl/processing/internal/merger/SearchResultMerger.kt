/*
 * Folds each new chunk of a search into the accumulated SearchResult and records what changed. The
 * first chunk is taken whole, and every one of its tickets is reported as new. For later chunks,
 * flights whose content changed are collected first and passed to TicketMerger, so that merging a
 * repeated ticket can see those changes. A repeated ticket is merged into the held one, and a new
 * ticket is appended after the held ones. Any RuntimeException raised while merging is rethrown as
 * a MergingException that names the search.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger

import cyvatix.context.flights.general.shared.engine.impl.processing.exception.MergingException
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.SearchResultData
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.diff.MutableCollectionDiff
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.diff.MutableTypedCollectionDiff
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.model.result.diff.FlightDiff
import cyvatix.context.flights.general.shared.engine.model.result.diff.SearchResultDiff
import cyvatix.context.flights.general.shared.engine.model.result.diff.TicketDiff
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/**
 * Adds a chunk's result to the result so far: a ticket seen before is merged into the one held
 * (TicketMerger), a new one is added; places, carriers, gates and flights are joined, the chunk's
 * own meta, filters and order win. The diff tells the new tickets and what changed in the others.
 */
internal class SearchResultMerger {

    fun merge(previous: SearchResult?, chunk: SearchResult): SearchResult {
        // First chunk: there is nothing to merge. The diff lists every ticket's sign as new and
        // has no changed tickets.
        if (previous == null) {
            val newTickets = MutableCollectionDiff(chunk.tickets.map { TicketSign(it.signature) }.toMutableList())
            return SearchResultData.of(chunk).copy(diff = SearchResultDiff(newTickets, null))
        }
        try {
            // Flights are matched by signature. A chunk flight equal to the held one adds nothing.
            // An unequal one becomes a FlightDiff of the old flight and the new one.
            val heldFlights = previous.flights.associateBy { it.signature }
            val flightsDiff = MutableTypedCollectionDiff<FlightSign, FlightDiff>()
            chunk.flights.forEach { flight ->
                heldFlights[flight.signature]?.takeIf { it != flight }?.let { flightsDiff[flight.signature] = FlightDiff(it, flight) }
            }
            // An empty flight diff is passed as null.
            val ticketMerger = TicketMerger(flightsDiff.takeIf { it.isNotEmpty() })
            // Indexes only the previous tickets. So if a signature that was not held appears twice
            // in one chunk, the ticket is appended twice.
            val held = previous.tickets.associateBy { it.signature }
            // A copy, so that the appends leave previous.tickets unchanged. Held tickets keep
            // their positions, and new ones follow in chunk order.
            val tickets = previous.tickets.toMutableList()
            val newTickets = MutableCollectionDiff<TicketSign>()
            val ticketsDiff = MutableTypedCollectionDiff<TicketSign, TicketDiff>()
            chunk.tickets.forEach { ticket ->
                val heldTicket = held[ticket.signature]
                if (heldTicket == null) {
                    tickets += ticket
                    newTickets += TicketSign(ticket.signature)
                } else {
                    // The chunk's copy of a repeated ticket is not added. The held ticket stays in
                    // the list as the merge destination, and a diff is recorded only when the
                    // merger returns one.
                    ticketMerger.merge(heldTicket, ticket, calculateDiff = true)?.let { ticketsDiff[TicketSign(ticket.signature)] = it }
                }
            }
            // Starts from the chunk, so its meta, filter boundaries, filters state, sort type and
            // required and hidden tickets win. The id, currency rates, tags, campaigns and results
            // URL stay as in previous. In keyed maps a chunk entry replaces a held entry with the
            // same key. Direct flights and cheapest tickets come from the chunk unless it has
            // none.
            return SearchResultData.of(chunk).copy(
                id = previous.id,
                diff = SearchResultDiff(newTickets.takeIf { it.isNotEmpty() }, ticketsDiff.takeIf { it.isNotEmpty() }),
                tickets = tickets,
                softTickets = previous.softTickets.plusNew(chunk.softTickets),
                flights = previous.flights.plusNew(chunk.flights) { it.signature },
                airports = previous.airports + chunk.airports,
                cities = previous.cities + chunk.cities,
                countries = previous.countries + chunk.countries,
                carriers = previous.carriers + chunk.carriers,
                alliances = previous.alliances + chunk.alliances,
                equipments = previous.equipments + chunk.equipments,
                gates = previous.gates + chunk.gates,
                brandTickets = previous.brandTickets + chunk.brandTickets,
                directFlights = chunk.directFlights.ifEmpty { previous.directFlights },
                cheapestTicket = chunk.cheapestTicket ?: previous.cheapestTicket,
                cheapestWithoutAirportPrecheck = chunk.cheapestWithoutAirportPrecheck ?: previous.cheapestWithoutAirportPrecheck,
                currencyRates = previous.currencyRates,
                tags = previous.tags,
                brandTicketCampaigns = previous.brandTicketCampaigns,
                resultsUrl = previous.resultsUrl,
            )
        } catch (e: RuntimeException) {
            // Only a RuntimeException is wrapped, and it is kept as the cause.
            throw MergingException("Can't merge chunk into search ${previous.searchSign}", e)
        }
    }

    /**
     * Soft tickets are told apart by signature.
     */
    private fun List<Ticket>.plusNew(others: List<Ticket>) = plusNew(others) { it.signature }

    /**
     * Keeps this list's order and appends the items of others whose key is not yet present.
     * Duplicates within others are not removed. Example: [a1, b1] plus [b2, c1], keyed by letter,
     * gives [a1, b1, c1].
     */
    private fun <T, K> List<T>.plusNew(others: List<T>, key: (T) -> K): List<T> {
        val keys = mapTo(HashSet(), key)
        return this + others.filter { key(it) !in keys }
    }
}
