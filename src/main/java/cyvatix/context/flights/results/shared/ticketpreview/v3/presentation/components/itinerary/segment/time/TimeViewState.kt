package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.time

/** A departure or arrival time, such as "09:45", marked when it falls on a later day. */
data class TimeViewState(
    val time: String,
    val isNextDay: Boolean = false,
)
