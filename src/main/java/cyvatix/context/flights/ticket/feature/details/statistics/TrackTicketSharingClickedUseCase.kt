package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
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
        // The gate and both prices come from selectedOffer, while the proposal tags come from
        // mainOffer.
        val selectedOffer = ticket.selectedOffer
        // Null when there are fewer than two filtered offers. Then secondUnifiedPrice is null and
        // topProductivities holds only the selected offer.
        val secondOffer = ticket.filteredOffers.getOrNull(1)

        // ticketPosition is set only for list opens and is null for any other source. unifiedPrice
        // stays in the default currency, while price is converted to the current currency and
        // rounded, matching the uppercased currency code. flightCount counts flight steps, whereas
        // layoversCount comes from countTicketTransfers. renderCounter is the stored count plus one
        // (2 becomes 3), or 1 when no state exists for this search and ticket.
        searchStatistics.trackEvent(
            TicketSharingClickedEvent(
                searchSign = searchSign,
                isSearchFinished = isSearchFinished(),
                ticketSign = ticket.sign.origin,
                mainAirline = ticket.mainOperatingCarrier.iata,
                airlines = ticket.allCarriers.map { CarrierIata(it.iata) },
                ticketPosition = source.let { it as? TicketOpenSource.ListSource }?.position,
                mainGateId = selectedOffer.gateInfo.id.origin,
                gateIds = ticket.filteredOffers.map { it.gateInfo.id },
                // Total number of flight steps across all itinerary segments
                flightCount = ticket.itinerary.map { segment ->
                    segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
                }.flatten().size,
                price = currencyConverter
                    .convertFromDefault(selectedOffer.unifiedPrice.forAll)
                    .roundToLong(),
                unifiedPrice = selectedOffer.unifiedPrice.forAll.toLong(),
                secondUnifiedPrice = secondOffer
                    ?.unifiedPrice?.forAll
                    ?.toLong(),
                currency = currenciesRepository.currentCurrencyCode.uppercase(),
                topProductivities = generateTopProductivities(
                    mainOffer = selectedOffer,
                    secondOffer = secondOffer
                ),
                flightsTimeBySegments = generateFlightsTimeBySegments(ticket),
                layoversCount = countTicketTransfers(ticket),
                layoversLength = calculateTicketTransfersDuration(ticket).toMinutes(),
                tags = ticket.tags,
                rating = ticket.rating.toFloat(),
                popularity = ticket.popularity,
                renderCounter = ticketInfoStatesRepository.getTicketState(searchSign, ticket.sign)
                    ?.renderCounter?.plus(1) ?: 1,
                source = source.sourceString,
                mainProposalTags = ticket.mainOffer.tags
            )
        )
    }

    companion object
}
