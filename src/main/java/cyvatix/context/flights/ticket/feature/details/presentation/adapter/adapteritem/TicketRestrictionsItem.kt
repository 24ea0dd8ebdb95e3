package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem

import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState

/** The travel restrictions row: the destination's, the route's and the warnings, in that order. */
data class TicketRestrictionsItem(val entries: List<RestrictionViewState>) : TicketItem
