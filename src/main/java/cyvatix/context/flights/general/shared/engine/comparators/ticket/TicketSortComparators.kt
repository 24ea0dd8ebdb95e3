/*
 * Builds a ticket comparator for each sort type.
 */
package cyvatix.context.flights.general.shared.engine.comparators.ticket

import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.Ticket

/** The order of the tickets for each sort type; the cheaper ticket goes first on a tie. */
object TicketSortComparators {
    fun of(sortType: SortType): Comparator<Ticket> {
        // This is the tie-breaker for every key except PRICE, which uses it alone. For example,
        // two tickets with the same score, priced 100 and 120, sort 100 first.
        val byPrice = compareBy<Ticket> { it.proposals.main.unifiedPrice }
        // A when over the enum with no else branch, so adding a SortType fails to compile until it
        // gets a comparator here.
        return when (sortType) {
            SortType.BEST -> compareByDescending<Ticket> { it.score }.then(byPrice)
            SortType.PRICE -> byPrice
            SortType.DURATION -> compareBy<Ticket> { it.duration }.then(byPrice)
            SortType.RATING -> compareByDescending<Ticket> { it.rating }.then(byPrice)
            SortType.DEPARTURE_TIME -> compareBy<Ticket> { it.allFlights.first().departureDateTime }.then(byPrice)
            SortType.ARRIVAL_TIME -> compareBy<Ticket> { it.segments.first().flights.last().arrivalDateTime }.then(byPrice)
        }
    }
}
