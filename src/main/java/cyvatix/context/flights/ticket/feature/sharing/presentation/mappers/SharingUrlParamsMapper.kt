/*
 * Maps ticket sharing parameters into the domain URL parameters, turning each itinerary segment
 * into a summary built only from its flight steps. The ticket sign, carrier, price, search data
 * and source are passed through unchanged.
 */
package cyvatix.context.flights.ticket.feature.sharing.presentation.mappers

import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingUrlParams
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import java.time.Duration
import java.time.ZoneOffset

fun TicketSharingUrlParams(sharingParams: TicketSharingParams): TicketSharingUrlParams {
    return TicketSharingUrlParams(
        ticketSign = sharingParams.ticket.sign,
        segments = sharingParams.ticket.itinerary.map { segment ->
            val flights = segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
            // The duration adds up only flight times, so flights of 2h and 1h30 with a layover
            // between them give 3h30. Flights A→B and B→C give the locations [A, B, C].
            TicketSharingUrlParams.Segment(
                departureDateTime = flights.first().departureDateTime.atZone(ZoneOffset.UTC),
                arrivalDateTime = flights.last().arrivalDateTime.atZone(ZoneOffset.UTC),
                duration = flights.fold(Duration.ZERO) { acc, step -> acc + step.duration },
                // First origin followed by the destination of every flight
                locations = listOf(flights.first().origin.code) + flights.map { it.destination.code },
            )
        },
        marketingCarrier = sharingParams.ticket.mainOperatingCarrier,
        price = sharingParams.ticket.selectedOffer.unifiedPrice,
        searchParams = sharingParams.searchParams,
        searchTimestamp = sharingParams.searchTimestamp,
        source = sharingParams.source,
    )
}
