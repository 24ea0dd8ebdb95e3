package cyvatix.context.flights.ticket.shared.navigation

import androidx.fragment.app.Fragment

/** Makes the ticket product's screens. */
fun interface TicketProductFragmentFactory {
    fun create(target: TicketProductTarget): Fragment
}
