/*
 * Builds a direct-flight schedule for the ticket being viewed. It first checks the feature against
 * the params' source, then groups the search results into direct tickets only and takes the
 * schedule of the ticket's carrier. Depending on the offer type, it may keep only items that have
 * a baggage price, and it turns the rest into outbound and inbound schedule items. Each item
 * carries its time, its price difference against the current ticket's button proposal, and whether
 * it pairs with the current ticket's own times. The result is null when the check fails or the
 * carrier has no schedule.
 */
package cyvatix.context.flights.ticket.shared.adapter.v2.features.directsschedule

import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsSchedule
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.GetCarrierDirectTicketsScheduleUseCase
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.GetDirectTicketsGroupingUseCase
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.adapter.CheckIfDirectsScheduleAvailableUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.getProposalOnButton
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.flights.search.shared.searchparams.SearchType

/**
 * Holds no state beyond its three injected use cases, so each call works only on the params passed
 * in.
 */
class CreateTicketDirectsScheduleUseCase(
    private val getCarrierDirectTicketsSchedule: GetCarrierDirectTicketsScheduleUseCase,
    private val checkIfDirectsScheduleAvailable: CheckIfDirectsScheduleAvailableUseCase,
    private val getDirectTicketsGrouping: GetDirectTicketsGroupingUseCase
) {

    operator fun invoke(
        directsScheduleParams: TicketDirectsScheduleParams
    ): TicketDirectsSchedule? {
        // Returns before any grouping work, so nothing is built for sources where the check fails.
        if (checkIfDirectsScheduleAvailable(directsScheduleParams.source).not()) return null

        // Transfers are excluded, so only direct tickets feed the schedule.
        val directTicketsScheduleData = getDirectTicketsGrouping(
            searchResult = directsScheduleParams.searchResult,
            searchType = directsScheduleParams.searchType,
            includeTransfers = false
        )
        val currentTicket = directsScheduleParams.ticket
        // The marketing carrier is preferred, and the operating carrier is used when the ticket
        // has no marketing carrier.
        val currentTicketCarrierCode = currentTicket.mainMarketingCarrier?.code
            ?: currentTicket.mainOperatingCarrier.code

        // A missing schedule for this carrier ends the call with null rather than an empty
        // schedule.
        val ticketsSchedule =
            getCarrierDirectTicketsSchedule(directTicketsScheduleData, currentTicketCarrierCode)
                ?.tickets
                ?: return null

        // The same filtered list feeds both departures and returns, so the baggage filter applies
        // to both directions.
        return ticketsSchedule.filterWithBaggage(
            withBaggage = directsScheduleParams.offerType == TicketOfferType.BAGGAGE,
        ).run {
            TicketDirectsSchedule(
                departures = createDepartures(
                    scheduleTicketItems = this,
                    params = directsScheduleParams,
                ),
                returns = createReturns(
                    scheduleTicketItems = this,
                    params = directsScheduleParams,
                )
            )
        }
    }

    private fun createDepartures(
        scheduleTicketItems: List<DirectTicketsSchedule.ScheduleTicketItem>,
        params: TicketDirectsScheduleParams
    ): List<TicketDirectsSchedule.ScheduleItem> {
        val filteredTickets =
            if (params.searchType == SearchType.ROUND_TRIP) {
                // Round-trip items that share a departure time collapse to one. The kept item is
                // the one whose return time equals the departure time of the current ticket's last
                // flight, otherwise the cheapest. For example, with two 08:00 departures returning
                // at 18:00 and 20:00 and a current return of 20:00, the 20:00 item is kept even if
                // it costs more.
                scheduleTicketItems.groupBy { it.departureTime }
                    .mapNotNull { (_, groupedItems) ->
                        groupedItems.findOrMinByPrice { it.returnTime == params.ticket.segments.last().flights.last().departureDateTime.toLocalTime().takeIf { params.searchType == SearchType.ROUND_TRIP } }
                    }
            } else {
                // For other search types, the first item per departure time is kept in list order,
                // not the cheapest.
                scheduleTicketItems.distinctBy { it.departureTime }
            }

        // Items are sorted after mapping, and for outbound items time is the departure time.
        return filteredTickets.map { ticket ->
            ticket.toTicketScheduleItem(
                type = TicketDirectsSchedule.ScheduleItem.ScheduleItemType.OUTBOUND,
                params = params,
            )
        }.sortedBy { it.time }
    }

    private fun createReturns(
        scheduleTicketItems: List<DirectTicketsSchedule.ScheduleTicketItem>,
        params: TicketDirectsScheduleParams
    ): List<TicketDirectsSchedule.ScheduleItem> {
        if (params.searchType == SearchType.ROUND_TRIP) {
            // Mirrors createDepartures: items are grouped by return time, and each group keeps the
            // item departing at the same time as the current ticket's first flight, otherwise the
            // cheapest.
            return scheduleTicketItems.groupBy { it.returnTime }
                .mapNotNull { (_, groupedItems) ->
                    groupedItems.findOrMinByPrice { it.departureTime == params.ticket.segments.first().flights.first().departureDateTime.toLocalTime() }
                }
                .map { ticket ->
                    ticket.toTicketScheduleItem(
                        type = TicketDirectsSchedule.ScheduleItem.ScheduleItemType.INBOUND,
                        params = params
                    )
                }
                .sortedBy { it.time }
        } else {
            // Searches that are not round trips have no inbound leg, so no returns are produced.
            return emptyList()
        }
    }

    private fun List<DirectTicketsSchedule.ScheduleTicketItem>.filterWithBaggage(
        withBaggage: Boolean
    ): List<DirectTicketsSchedule.ScheduleTicketItem> {
        val ticketsWithBaggage = this.filter { it.priceWithBaggage != null }

        // When withBaggage is false, the full list is returned, including items without a baggage
        // price.
        return if (withBaggage) ticketsWithBaggage else this
    }

    // For round trips an item counts as current when its outbound or its return time matches the current ticket.
    private fun DirectTicketsSchedule.ScheduleTicketItem.isCombinedWithCurrent(
        params: TicketDirectsScheduleParams
    ): Boolean {
        return if (params.searchType == SearchType.ROUND_TRIP) {
            this.departureTime == params.ticket.segments.first().flights.first().departureDateTime.toLocalTime()
                    || this.returnTime == params.ticket.segments.last().flights.last().departureDateTime.toLocalTime().takeIf { params.searchType == SearchType.ROUND_TRIP }
        } else {
            // In schedules that are not round trips, every item counts as combined with the
            // current ticket.
            true
        }
    }

    private fun DirectTicketsSchedule.ScheduleTicketItem.toTicketScheduleItem(
        type: TicketDirectsSchedule.ScheduleItem.ScheduleItemType,
        params: TicketDirectsScheduleParams
    ) = TicketDirectsSchedule.ScheduleItem(
        ticketSign = TicketSign(this.ticketSign),
        type = type,
        time = when (type) {
            TicketDirectsSchedule.ScheduleItem.ScheduleItemType.OUTBOUND -> this.departureTime
            // Inbound items come only from createReturns for round trips; checkNotNull throws
            // IllegalStateException if returnTime is null.
            TicketDirectsSchedule.ScheduleItem.ScheduleItemType.INBOUND -> checkNotNull(this.returnTime)
        },
        priceDiff = when (params.offerType) {
            // With BAGGAGE, filterWithBaggage has already dropped items without a baggage price,
            // so this check holds. The difference is relative to the current ticket's button price, e.g.
            // 120 - 100 = 20; a negative difference means cheaper.
            TicketOfferType.BAGGAGE -> checkNotNull(this.priceWithBaggage) - params.ticket.getProposalOnButton(params.offerType).unifiedPrice
            else -> this.price - params.ticket.getProposalOnButton(params.offerType).unifiedPrice
        },
        isCombinedWithCurrentTicket = this.isCombinedWithCurrent(params),
    )

    // First item matching the predicate, otherwise the cheapest one.
    private fun List<DirectTicketsSchedule.ScheduleTicketItem>.findOrMinByPrice(
        predicate: (DirectTicketsSchedule.ScheduleTicketItem) -> Boolean
    ): DirectTicketsSchedule.ScheduleTicketItem? {
        // Groups built by groupBy are never empty, so minByOrNull always finds an item there, and
        // mapNotNull drops nothing in practice.
        return firstOrNull(predicate) ?: minByOrNull { it.price }
    }
}
