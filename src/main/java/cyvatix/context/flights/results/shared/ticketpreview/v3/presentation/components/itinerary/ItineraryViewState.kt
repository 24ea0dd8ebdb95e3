/*
 * Holds an itinerary's segments and acts as a List of them through delegation, with an optional
 * list of times used to measure column widths; data-class equality compares both lists.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary

import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.SegmentViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.time.TimeViewState

data class ItineraryViewState internal constructor(
    private val segments: List<SegmentViewState>,
    val widestTimeCandidates: List<TimeViewState> = emptyList(),
) : List<SegmentViewState> by segments
