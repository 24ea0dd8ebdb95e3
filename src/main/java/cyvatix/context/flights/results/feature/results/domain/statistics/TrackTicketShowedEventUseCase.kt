/*
 * Builds a TicketShowedEvent for one ticket and sends it to search statistics. invoke sorts all of
 * the ticket's proposals with SortProposalsUseCase. It then gathers search status, expiry, params
 * and the current currency from the injected collaborators. The event is filled from the ticket,
 * its main proposal and that sorted list. The private helpers turn segments into epoch second
 * pairs and pick card prices from the sorted proposals, so their results depend on the sort order.
 */
package cyvatix.context.flights.results.feature.results.domain.statistics

import cyvatix.context.flights.general.shared.engine.model.BankCard
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.Transfer
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredUseCase
import cyvatix.context.flights.results.feature.results.domain.SortProposalsUseCase
import cyvatix.context.flights.results.feature.results.domain.statistics.internal.GenerateTopProductivitiesUseCase
import cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper.DisplayPriceConverter
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.TicketShowedEvent
import cyvatix.flights.search.statistics.internal.mapper.BaggageOptionMapper
import cyvatix.shared.currencies.CurrenciesRepository
import java.time.Duration
import java.util.Locale
import kotlin.math.roundToLong

/**
 * The class keeps no state of its own; each call reads status, expiry, search params and currency
 * anew.
 */
class TrackTicketShowedEventUseCase(
    private val searchStatistics: SearchStatistics,
    private val currenciesRepository: CurrenciesRepository,
    private val isSearchExpired: IsSearchExpiredUseCase,
    private val getSearchStatus: GetSearchStatusUseCase,
    private val getSearchParams: GetSearchParamsUseCase,
    private val displayPriceConverter: DisplayPriceConverter,
    private val sortProposals: SortProposalsUseCase,
    private val generateTopProductivities: GenerateTopProductivitiesUseCase,
) {

    /**
     * Sends exactly one event per call, and renderCounter is passed through as given.
     */
    operator fun invoke(
        searchSign: SearchSign,
        ticket: Ticket,
        source: TicketOpenSource,
        renderCounter: Int,
    ) {
        // This order, not the ticket's own, decides the order of gateIds after distinct, which
        // proposal counts as the second, and which card proposal is matched first.
        val sortedProposals = sortProposals(ticket.proposals.all)
        // The main proposal comes from the ticket rather than from sortedProposals, and it drives
        // the price, baggage, tags, seats and cashback fields.
        val mainProposal = ticket.proposals.main
        // Second proposal by price, or null when the ticket has only one proposal. It feeds
        // secondUnifiedPrice and the top productivities.
        val withHigherPriceProposal = sortedProposals.getOrNull(1)

        // params supply the paid passenger count for price conversion. For example, a forAll of
        // 1234.6 is converted from 1235, while unifiedPrice reports 1234.
        val params = getSearchParams(searchSign)
        // Only list sources carry a position, so any other source gives a null ticketPosition.
        // mainAirline uses the marketing carrier and falls back to the operating carrier only when
        // that is null. cashback is null when the main proposal has none.
        val sourcePosition = (source as? TicketOpenSource.ListSource)?.position

        // price rounds twice, once on the raw price before conversion for paid passengers and
        // again on the converted value. unifiedPrice and secondUnifiedPrice truncate with toLong
        // instead. Baggage counts as present only when a baggage proposal exists and its price
        // differs from the main one. Transfer durations sum from zero, so a ticket with no
        // transfers reports 0 minutes.
        searchStatistics.trackEvent(
            TicketShowedEvent(
                searchSign = searchSign,
                ticketSign = ticket.signature,
                isSearchFinished = getSearchStatus(searchSign).isFinished,
                mainAirline = (ticket.mainMarketingCarrier ?: ticket.mainOperatingCarrier).code.origin,
                airlines = ticket.allFlights.map { it.carrier.code }.distinct(),
                ticketPosition = sourcePosition,
                mainGateId = mainProposal.gateId.origin,
                gateIds = sortedProposals.map { proposal -> proposal.gateId }.distinct(),
                flightCount = ticket.allFlights.size,
                upSellAvailable = ticket.proposals.baggage.let { baggageProposal ->
                    baggageProposal != null && baggageProposal.unifiedPrice != mainProposal.unifiedPrice
                },
                baggageOption = BaggageOptionMapper.map(mainProposal.minBaggage),
                price = displayPriceConverter
                    .convert(mainProposal.unifiedPrice.forAll.roundToLong(), params.passengers.paid)
                    .roundToLong(),
                unifiedPrice = mainProposal.unifiedPrice.forAll.toLong(),
                secondUnifiedPrice = withHigherPriceProposal?.unifiedPrice?.forAll?.toLong(),
                currency = currenciesRepository.currentCurrencyCode.uppercase(Locale.getDefault()),
                flightsTimeBySegments = flightsTimeBySegments(ticket),
                layoversCount = ticket.allTransfers.size,
                layoversLength = ticket.allTransfers
                    .fold(Duration.ZERO) { duration: Duration, transfer: Transfer -> duration + transfer.duration }
                    .toMinutes(),
                badges = ticket.allBadges,
                mainBadge = ticket.mainBadge,
                tags = ticket.tags,
                mainProposalTags = mainProposal.tags,
                rating = ticket.rating.toFloat(),
                popularity = ticket.popularity,
                score = ticket.score,
                chunkId = ticket.chunkId,
                isSearchResultsExpired = isSearchExpired(searchSign),
                renderCounter = renderCounter,
                seatsAvailable = mainProposal.availableSeatsCount,
                topProductivities = generateTopProductivities(mainProposal, withHigherPriceProposal),
                cashback = ticket.proposals.main.cashback?.amount?.forAll,
                source = source.sourceString,
                offerWithWwCardPrice = findMinPriceWithWwCard(sortedProposals),
                offerWithRuCardPrice = findMinPriceWithRuCard(sortedProposals),
            ),
        )
    }

    /**
     * Makes one list per segment and one pair per flight, departure then arrival in epoch seconds.
     * Two segments with one and two flights give [[[d, a]], [[d, a], [d, a]]].
     */
    private fun flightsTimeBySegments(ticket: Ticket): List<List<List<Long>>> {
        return ticket.segments.map { segment ->
            segment.flights.map { flight ->
                listOf(
                    flight.departureDateTime.toEpochSecond(),
                    flight.arrivalDateTime.toEpochSecond(),
                )
            }
        }
    }

    /**
     * Returns the forAll price of the first proposal in sorted order whose cards include WW_CARD.
     * It returns null when no proposal matches, and a null card list counts as no match.
     */
    private fun findMinPriceWithWwCard(proposals: List<Proposal>): Double? {
        return proposals
            .find { proposal -> proposal.bankCards?.contains(BankCard.WW_CARD) == true }
            ?.unifiedPrice
            ?.forAll
    }

    /**
     * Works like the WW lookup but matches either RU_CARD or RU_MIR. A null card list falls to
     * false, so such proposals are skipped.
     */
    private fun findMinPriceWithRuCard(proposals: List<Proposal>): Double? {
        return proposals
            .find { proposal ->
                proposal.bankCards?.let { bankCards ->
                    bankCards.contains(BankCard.RU_CARD) || bankCards.contains(BankCard.RU_MIR)
                } ?: false
            }
            ?.unifiedPrice
            ?.forAll
    }
}
