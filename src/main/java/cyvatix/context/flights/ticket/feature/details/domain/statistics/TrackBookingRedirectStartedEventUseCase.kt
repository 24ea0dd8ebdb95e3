/*
 * Builds one BookingRedirectStartedEvent from the search info, the ticket, the chosen offer and
 * the click's ids, and hands it to SearchStatistics. Most fields are copied straight from the
 * inputs. The derived ones are the finish timestamp, the expiry flag from
 * IsSearchExpiredByDateTimeUseCase, the baggage option and the bank card names. The class keeps no
 * state, and each invoke calls trackEvent exactly once.
 */
package cyvatix.context.flights.ticket.feature.details.domain.statistics

import cyvatix.context.flights.general.shared.engine.model.closestTimestamp
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredByDateTimeUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.SearchInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.flights.booking.model.DeviceClickId
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.BookingRedirectStartedEvent
import cyvatix.flights.search.statistics.params.BaggageOption
import cyvatix.flights.search.statistics.source.BookingSource

/** Sends BookingRedirectStarted when the user goes to buy an offer of the ticket. */
class TrackBookingRedirectStartedEventUseCase(
    private val searchStatistics: SearchStatistics,
    private val isSearchExpiredByDateTime: IsSearchExpiredByDateTimeUseCase,
) {

    /**
     * ticketPosition and proposalPosition are nullable and passed through unchanged, so a caller
     * without a list position sends null for it.
     */
    operator fun invoke(
        searchInfo: SearchInfo,
        ticket: Ticket,
        offer: TicketOffer,
        deviceClickId: DeviceClickId,
        source: BookingSource,
        ticketPosition: Int?,
        proposalPosition: Int?,
    ) {
        // The search status's closest timestamp counts as the finish time only when the search has
        // finished. Otherwise finishedAt is null, and the expiry check gets only the search sign.
        val finishedAt = searchInfo.status.meta.closestTimestamp.takeIf { searchInfo.isSearchFinished }
        // baggageOption is set only when the offer's baggage is Included and carries baggage
        // details; the weight is turned into an Int with toInt. mainBadge is always null here,
        // cashback is null when the offer has no cashback amount, and bankCards is an empty list
        // when the offer has no cards.
        searchStatistics.trackEvent(
            BookingRedirectStartedEvent(
                searchSign = searchInfo.sign,
                searchId = searchInfo.id,
                deviceClickId = deviceClickId.origin,
                ticketSing = ticket.sign.origin,
                gateId = offer.gateInfo.id.origin,
                source = source,
                isSearchFinished = searchInfo.isSearchFinished,
                isSearchExpired = isSearchExpiredByDateTime(searchInfo.sign, finishedAt),
                baggageOption = (offer.baggage as? TicketBaggage.Included)?.baggage?.let { BaggageOption(it.count, it.weight?.toInt()) },
                unifiedPrice = offer.unifiedPrice,
                proposalPosition = proposalPosition,
                proposalWeight = offer.weight,
                ticketPosition = ticketPosition,
                mainBadge = null,
                cashback = offer.cashback?.amount?.forAll,
                bankCards = offer.bankCards.orEmpty().map { it.name },
            )
        )
    }
}
