package cyvatix.context.flights.ticket.feature.details.statistics

/** What the restrictions info of a ticket was shown with. */
data class TicketRestrictionsInfoShowedParams(
    val searchId: String?,
    val source: String?,
    val ticketSign: String?,
    val restrictionTag: String?,
)

/** What the info of a ticket's layover was shown with. */
data class LayoverInfoShowedParams(
    val searchId: String?,
    val source: String?,
    val ticketSign: String?,
    val layoverTag: String?,
)
