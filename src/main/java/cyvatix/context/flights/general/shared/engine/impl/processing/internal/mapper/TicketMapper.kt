/*
 * Converts one ticket DTO from the service response into the engine's Ticket model. Segments are
 * mapped first, each resolving its flights and transfers through TicketSegmentMapper. That same
 * segment list is then handed to ProposalMapper for every proposal. The caller supplies the shared
 * flights, carriers and airports lookups, and language feeds both proposals and badges.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTicket
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TicketDto
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.tags.mapper.TicketTagMapper
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata

internal object TicketMapper {

  fun map(
    dto: TicketDto,
    flights: List<Flight>,
    carriers: Map<CarrierIata, Carrier>,
    language: String,
    airports: Map<LocationIata, Airport>,
    passengersCount: Int,
    chunkId: String
  ): Ticket {
    // Segments are built before the ticket so that every proposal refers to this exact list.
    // mapTo(ArrayList()) keeps DTO order and yields a mutable list.
    val segments = dto.segments.mapTo(ArrayList()) { segmentDto ->
      TicketSegmentMapper.map(
        dto = segmentDto,
        flights = flights,
        airports = airports
      )
    }

    // A missing rating or score becomes 0.0, and missing tags or badges become empty lists. Tags
    // that TicketTagMapper returns null for are dropped.
    return MutableTicket(
      sign = TicketSign(dto.signature),
      segments = segments,
      proposals = MutableTicket.MutableProposals(
        dto.proposals.mapTo(ArrayList()) { proposalDto ->
          ProposalMapper.map(proposalDto, segments, flights, carriers, language, passengersCount)
        }
      ),
      hashsum = HashsumMapper.map(dto.hashsum),
      popularityCategory = dto.popularity,
      rating = dto.rating ?: 0.0,
      score = dto.score ?: 0.0,
      tags = dto.tags?.mapNotNullTo(ArrayList()) { TicketTagMapper.map(it) } ?: ArrayList(),
      badges = dto.badges
        .orEmpty()
        .mapTo(ArrayList()) { badgeInfoDto -> BadgeMapper.map(badgeInfoDto, language = language) },
      // Filter values that the mapper returns null for are dropped
      filterTypes = dto.filteredBy.orEmpty().mapNotNullTo(ArrayList()) { FilterTypeMapper.map(it) },
      chunkId = chunkId
    )
  }
}
