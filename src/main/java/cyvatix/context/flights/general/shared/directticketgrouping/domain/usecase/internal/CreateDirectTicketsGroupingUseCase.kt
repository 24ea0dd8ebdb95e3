/*
 * Assembles the direct-ticket grouping for one search result. Direct single-carrier tickets are
 * bucketed by carrier, each bucket is turned into a schedule by the schedule use case, and
 * schedules are ordered by minimum price. Separately, the cheapest ticket of the whole list may
 * produce an exception item when the caller asks for one.
 */
package cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.internal

import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsGrouping
import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsSchedule
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.ResultId
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractDirectSingleCarrierTicketsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractMinPriceTicketUseCase
import cyvatix.flights.search.shared.searchparams.SearchType

internal class CreateDirectTicketsGroupingUseCase(
  private val extractDirectSingleCarrierTickets: ExtractDirectSingleCarrierTicketsUseCase,
  private val extractMinPriceTicket: ExtractMinPriceTicketUseCase,
  private val createDirectTicketsSchedule: CreateDirectTicketsScheduleUseCase,
  private val createDirectTicketsException: CreateDirectTicketsExceptionUseCase,
) {

  operator fun invoke(
    searchType: SearchType,
    resultId: ResultId,
    tickets: List<Ticket>,
    withExceptionItem: Boolean,
  ): DirectTicketsGrouping {
    val directTickets = extractDirectSingleCarrierTickets(tickets)
    // The cheapest ticket is taken from all tickets, not just direct ones, so it can fall outside
    // the direct set and yield an exception item.
    val minPriceTicket = extractMinPriceTicket(tickets)
    // The exception item is built only when the flag is set and a cheapest ticket exists, and even
    // then it is null if that ticket is itself direct.
    return DirectTicketsGrouping(
      resultId = resultId,
      scheduleItems = createScheduleItems(
        searchType = searchType,
        directTickets = directTickets,
      ),
      exceptionItem = minPriceTicket
        ?.takeIf { withExceptionItem }
        ?.let { ticket ->
          createDirectTicketsException(
            minPriceTicket = ticket,
            directTickets = directTickets,
            searchType = searchType,
          )
        },
    )
  }

  /**
   * Buckets whose schedule comes back null are dropped. sortedBy is stable, so equal minimum
   * prices keep the order in which carriers were first seen.
   */
  private fun createScheduleItems(
    searchType: SearchType,
    directTickets: List<Ticket>,
  ): List<DirectTicketsSchedule> =
    directTickets.groupByCarrier().mapNotNull { (carrier, tickets) ->
      createDirectTicketsSchedule(carrier, tickets, searchType)
    }.sortedBy { it.minPrice }

  private fun List<Ticket>.groupByCarrier(): Map<Carrier, List<Ticket>> {
    val carrierToTickets = mutableMapOf<Carrier, MutableList<Ticket>>()
    for (ticket in this) {
      // The marketing carrier takes precedence over the operating carrier. mutableMapOf keeps
      // insertion order, so tickets A(X), B(Y), C(X) give X:[A,C] and then Y:[B].
      val ticketCarrier = ticket.mainMarketingCarrier ?: ticket.mainOperatingCarrier

      val ticketsWithCarrier = carrierToTickets.getOrPut(ticketCarrier) {
        mutableListOf()
      }

      ticketsWithCarrier.add(ticket)
    }

    return carrierToTickets
  }
}
