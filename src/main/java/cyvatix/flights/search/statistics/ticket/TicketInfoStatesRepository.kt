package cyvatix.flights.search.statistics.ticket

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/** How often each ticket of a search was shown, for the ticket events' render counter. */
class TicketInfoStatesRepository(private val dataSource: TicketInfoStatesDataSource) {

    fun getTicketState(searchSign: SearchSign, ticketSign: TicketSign): TicketInfoState? =
        dataSource.states[searchSign to ticketSign]

    fun setTicketState(searchSign: SearchSign, ticketSign: TicketSign, state: TicketInfoState) {
        dataSource.states[searchSign to ticketSign] = state
    }
}

/** A ticket's state in statistics: [renderCounter] times shown. */
data class TicketInfoState(val renderCounter: Int)

/**
 * The states of the tickets in memory. The ticket screens' components make a data source for each
 * graph, so the states are kept once for the whole process.
 */
class TicketInfoStatesDataSource {
    val states: MutableMap<Pair<SearchSign, TicketSign>, TicketInfoState> get() = STATES

    private companion object {
        val STATES = java.util.concurrent.ConcurrentHashMap<Pair<SearchSign, TicketSign>, TicketInfoState>()
    }
}
