package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsSearchFinishedUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CalculateTicketTransfersDurationUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CountTicketTransfersUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateFlightsTimeBySegmentsUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateTopProductivitiesUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.TicketSharingClickedEvent
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesRepository
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.priceutils.CurrencyPriceConverter
import javax.inject.Inject
import kotlin.math.roundToLong

/**
 * Reports a ticket sharing click to search statistics. Each call sends exactly one event and
 * returns nothing.
 */
class TrackTicketSharingClickedUseCase @Inject constructor(
    private val searchStatistics: SearchStatistics,
    private val currencyConverter: CurrencyPriceConverter,
    private val currenciesRepository: CurrenciesRepository,
    private val isSearchFinished: IsSearchFinishedUseCase,
    private val countTicketTransfers: CountTicketTransfersUseCase,
    private val calculateTicketTransfersDuration: CalculateTicketTransfersDurationUseCase,
    private val generateFlightsTimeBySegments: GenerateFlightsTimeBySegmentsUseCase,
    private val generateTopProductivities: GenerateTopProductivitiesUseCase,
    private val ticketInfoStatesRepository: TicketInfoStatesRepository
) {

    operator fun invoke(searchSign: SearchSign, ticket: Ticket, source: TicketOpenSource) {
        // agentId and both prices come from selectedOffer, while labels come from mainOffer tags.
        val selectedOffer = ticket.selectedOffer
        // Null when there are fewer than two filtered offers. Then realPriceMinusDumprice is null
        // and topProductivity holds only the selected offer.
        val secondOffer = ticket.filteredOffers.getOrNull(1)

        // position is set only for list opens and is null for any other source. brandPrice stays
        // in the default currency, while realPrice is converted to the current currency and
        // rounded, matching the uppercased currency code. stopCount counts flight steps, whereas
        // stopsCount comes from countTicketTransfers. renderCounter is the stored count plus one
        // (2 becomes 3), or 1 when no state exists for this search and ticket.
        searchStatistics.trackEvent(
            TicketSharingClickedEvent(
                searchSign = searchSign,
                isFinished = isSearchFinished(),
                ticketSign = ticket.sign,
                validatingCarrier = ticket.mainOperatingCarrier,
                carriers = ticket.allCarriers.map { it.iata },
                position = source.let { it as? TicketOpenSource.ListSource }?.position,
                agentId = selectedOffer.gateInfo.id,
                allAgentsIds = ticket.filteredOffers.map { it.gateInfo.id },
                // Total number of flight steps across all itinerary segments
                stopCount = ticket.itinerary.map { segment ->
                    segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
                }.flatten().size,
                realPrice = currencyConverter
                    .convertFromDefault(selectedOffer.unifiedPrice.forAll)
                    .roundToLong(),
                brandPrice = selectedOffer.unifiedPrice.forAll.toLong(),
                realPriceMinusDumprice = secondOffer
                    ?.unifiedPrice?.forAll
                    ?.toLong(),
                currency = currenciesRepository.currentCurrencyCode.uppercase(),
                topProductivity = generateTopProductivities(
                    mainOffer = selectedOffer,
                    secondOffer = secondOffer
                ),
                flightsTime = generateFlightsTimeBySegments(ticket),
                stopsCount = countTicketTransfers(ticket),
                stopsDurationMin = calculateTicketTransfersDuration(ticket).toMinutes(),
                tags = ticket.tags,
                rating = ticket.rating.toFloat(),
                popularity = ticket.popularity,
                renderCounter = ticketInfoStatesRepository.getTicketState(searchSign, ticket.sign)
                    ?.renderCounter?.plus(1) ?: 1,
                source = source.sourceString,
                labels = ticket.mainOffer.tags
            )
        )
    }

    companion object
}
