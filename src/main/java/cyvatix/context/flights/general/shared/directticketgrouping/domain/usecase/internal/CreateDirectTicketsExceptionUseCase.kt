/*
 * Decides whether the cheapest ticket gets its own exception entry beside the direct-ticket
 * groups, and builds that entry. If the cheapest ticket is not among the direct tickets, a ticket
 * with any transfers becomes a transfer exception carrying the largest per-segment transfer count.
 * A ticket without transfers becomes a different-carriers exception. Both carry
 * carrier-to-equipment pairs for the ticket's flights and, for round trips only, the departure of
 * the last segment's first flight.
 */
package cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.internal

import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsGrouping.ExceptionItem
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.flights.search.shared.searchparams.SearchType
import java.time.ZonedDateTime

internal class CreateDirectTicketsExceptionUseCase {

  operator fun invoke(
    minPriceTicket: Ticket,
    directTickets: List<Ticket>,
    searchType: SearchType,
  ): ExceptionItem? {
    // No exception item when the cheapest ticket is already one of the direct tickets
    val exceptionalTicket = minPriceTicket.takeUnless { it in directTickets } ?: return null

    // Transfers are summed across segments. For example, 1 outbound plus 0 return gives 1, so a
    // transfer in any segment selects this branch.
    return if (exceptionalTicket.transfersCount() > 0) {
      ExceptionItem.TransferExceptionItem(
        ticketSign = exceptionalTicket.signature,
        unifiedPrice = exceptionalTicket.proposals.main.unifiedPrice,
        pricePerPerson = exceptionalTicket.proposals.main.pricePerPerson,
        flightCarrierToEquipment = exceptionalTicket.extractFlightsInfo(),
        returnDate = exceptionalTicket.getReturnDateTime()
          .takeIf { searchType == SearchType.ROUND_TRIP }
          ?.toLocalDate(),
        transferCount = exceptionalTicket.maxTransfersCountAmongSegments(),
      )
    } else {
      // As for the transfer item, a return date only for round trips.
      ExceptionItem.DifferentCarriersExceptionItem(
        ticketSign = exceptionalTicket.signature,
        unifiedPrice = exceptionalTicket.proposals.main.unifiedPrice,
        pricePerPerson = exceptionalTicket.proposals.main.pricePerPerson,
        flightCarrierToEquipment = exceptionalTicket.extractFlightsInfo(),
        departureDate = exceptionalTicket.allFlights.first().departureDateTime,
        returnDate = exceptionalTicket.getReturnDateTime().takeIf { searchType == SearchType.ROUND_TRIP },
      )
    }
  }

  /**
   * For a one-way ticket the last segment is also the outbound one, which is why callers drop this
   * value unless the search is a round trip.
   */
  private fun Ticket.getReturnDateTime(): ZonedDateTime {
    return segments.last().flights.first().departureDateTime
  }

  /**
   * associate keeps the last value for a repeated key. Whenever the ticket has a marketing
   * carrier, every flight maps to that same key, so the map holds one entry with the last flight's
   * equipment.
   */
  private fun Ticket.extractFlightsInfo(): Map<Carrier, Equipment> =
    allFlights.associate { flight ->
      selectCarrier(flight) to flight.equipment
    }

  private fun Ticket.extractMarketingCarrier(): Carrier? =
    mainMarketingCarrier

  // Prefers the ticket's marketing carrier over the flight's own carrier
  private fun Ticket.selectCarrier(flight: Flight): Carrier =
    extractMarketingCarrier() ?: flight.carrier

  private fun Ticket.transfersCount(): Int =
    segments.sumOf { it.transfers.size }

  /**
   * Throws on a ticket without segments. invoke only reaches this after a positive transfer sum,
   * and that sum needs at least one segment.
   */
  private fun Ticket.maxTransfersCountAmongSegments(): Int =
    segments.maxByOrNull { it.transfers.size }
      ?.let { it.transfers.size }
      ?: throw IllegalStateException("There are no segments in ticket $signature")
}
