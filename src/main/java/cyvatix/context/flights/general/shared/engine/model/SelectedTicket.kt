/*
 * Holds a selected ticket by its sign, with whether it still needs opening.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

data class SelectedTicket(val sign: TicketSign, val needToOpen: Boolean)
