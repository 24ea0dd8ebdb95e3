/*
 * Wraps a ticket DTO into a TicketBlet domain model.
 */
package cyvatix.context.flights.ticket.shared.service.data.mapper

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.service.domain.model.TicketBlet
import cyvatix.context.ticket.shared.service.ApiBletQuery
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.asyncresult.Success

object TicketBletMapper {
  /**
   * Always returns Success, but an exception from ProposalToShow, such as a missing agent,
   * propagates instead. Gate infos skip proposals without an agent. Search params carry no
   * segments and always use ECONOMY, whatever the DTO holds.
   */
  fun TicketBlet(ticketDto: ApiBletQuery.Ticket): Success<TicketBlet> = Success(
    TicketBlet(
      sign = TicketSign(ticketDto.signature),
      proposalsToShow = ticketDto.drawerProposals.map(ProposalMapper::ProposalToShow),
      gateInfosAll = ticketDto.proposals.mapNotNull(ProposalMapper::GateInfo),
      searchParams = SearchParams(
        segments = emptyList(),
        // The counts are untyped Uint32 scalars; an absent one counts as 0.
        passengers = Passengers(
          adults = ticketDto.searchParams?.passengers?.adults?.toString()?.toInt() ?: 0,
          children = ticketDto.searchParams?.passengers?.children?.toString()?.toInt() ?: 0,
          infants = ticketDto.searchParams?.passengers?.infants?.toString()?.toInt() ?: 0,
        ),
        tripClass = TripClass.ECONOMY,
      ),
    ),
  )
}
