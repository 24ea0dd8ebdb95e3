package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/** A ticket that a result must keep whatever the filters say, and why. */
data class RequiredTicket(val sign: TicketSign, val reason: RequiredTicketReason)

enum class RequiredTicketReason { SELECTED, SELECTED_AND_NEED_TO_OPEN, SCREEN_OPENED }
