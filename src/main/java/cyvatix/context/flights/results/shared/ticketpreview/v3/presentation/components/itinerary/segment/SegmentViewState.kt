package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment

import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.time.TimeViewState

/** One way of an itinerary: times, the route and what lies between. */
data class SegmentViewState(
    val departureTime: TimeViewState,
    val arrivalTime: TimeViewState,
    val route: String,
    val details: String,
)
