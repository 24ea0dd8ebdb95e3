/*
 * Builds one TicketSegment from its DTO by first picking the segment's flights out of the
 * ticket-wide flight list using the DTO's flight indexes, then deriving the transfers between
 * those flights.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.tool.FlightsExtractor
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.SegmentDto
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.SegmentTag
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata

internal object TicketSegmentMapper {
  fun map(
    dto: SegmentDto,
    flights: List<Flight>,
    airports: Map<LocationIata, Airport>
  ): TicketSegment {
    // Transfers are mapped against this segment-local list, not the full list, so transfer
    // positions count from the segment's first flight.
    val segmentFlights = FlightsExtractor.extract(dto.flightsIndexes, flights)
    // Null tags become an empty list, and each raw tag is wrapped in SegmentTag in order.
    return TicketSegment(
      flights = segmentFlights,
      transfers = TransfersMapper.map(
        transfers = dto.transfers,
        flights = segmentFlights,
        airports = airports
      ),
      tags = dto.tags?.map { SegmentTag(it) } ?: emptyList()
    )
  }
}
