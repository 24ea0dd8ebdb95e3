/*
 * Turns one carrier's direct tickets into a schedule summary. The cheapest ticket supplies the
 * carrier, equipment, prices, signature and dates, while every ticket becomes a row sorted by
 * departure time. Return fields are filled only for round-trip searches.
 */
package cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.internal

import cyvatix.context.flights.general.shared.directticketgrouping.domain.mapper.ScheduleTicketItemMapper
import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsSchedule
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractMinPriceTicketUseCase
import cyvatix.flights.search.shared.searchparams.SearchType
import java.time.LocalDate

internal class CreateDirectTicketsScheduleUseCase(
  private val extractMinPriceTicket: ExtractMinPriceTicketUseCase,
) {

  operator fun invoke(
    carrier: Carrier,
    directTickets: List<Ticket>,
    searchType: SearchType,
  ): DirectTicketsSchedule? {
    if (directTickets.isEmpty()) return null

    val minPriceTicket = extractMinPriceTicket(directTickets)

    // This also yields no schedule when the min-price use case finds no ticket in a non-empty
    // list.
    if (minPriceTicket == null) return null

    val isRoundTrip = searchType == SearchType.ROUND_TRIP

    return DirectTicketsSchedule(
      carrier = minPriceTicket.mainMarketingCarrier ?: carrier,
      equipment = minPriceTicket.allFlights.first().equipment,
      unifiedPrice = minPriceTicket.proposals.main.unifiedPrice,
      pricePerPerson = minPriceTicket.proposals.main.pricePerPerson,
      cheapestTicketSign = minPriceTicket.signature,
      departureDate = getDepartureDate(ticket = minPriceTicket),
      returnDate = getReturnDate(ticket = minPriceTicket).takeIf { isRoundTrip },
      isRoundTrip = isRoundTrip,
      directTickets = directTickets
        .map {
          // The row's return time is the departure of the ticket's very last flight. It is kept
          // only for round trips and is null for one-way searches.
          val backwardDepartureTime = it.allFlights.last().departureDateTime.toLocalTime().takeIf { isRoundTrip }
          ScheduleTicketItemMapper.ScheduleTicketItem(it, backwardDepartureTime)
        }
        .sortedBy { it.departureTime },
    )
  }

  private fun getDepartureDate(ticket: Ticket): LocalDate =
    ticket.segments.first().flights.first().departureDateTime.toLocalDate()

  /**
   * The date comes from the first flight of the last segment, which is a different source from the
   * row return time taken above.
   */
  private fun getReturnDate(ticket: Ticket): LocalDate =
    ticket.segments.last().flights.first().departureDateTime.toLocalDate()
}
