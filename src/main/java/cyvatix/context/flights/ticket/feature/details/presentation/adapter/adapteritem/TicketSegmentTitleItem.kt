package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem

/** The title row of an itinerary segment: its cities and its time on the way in minutes. */
data class TicketSegmentTitleItem(
    val departureCityName: String,
    val arrivalCityName: String,
    val timeInTheWay: Int,
) : TicketItem
