/*
 * Builds one TicketInfoShowedEvent describing a ticket's details being shown and hands it to
 * SearchStatistics. The single invoke first decides whether the opening source is tracked at all.
 * It then reads price, currency, baggage, layover, carrier, badge, rating and bank-card data from
 * the Ticket and from the injected use cases. It fills the event from those values and sends it
 * once. Only the constructor's collaborators are held between calls, so each call computes its
 * event from scratch.
 */
package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.context.flights.general.shared.engine.model.lastRequestId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsProposalsEnabledUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsSearchFinishedUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CalculateTicketTransfersDurationUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CountTicketTransfersUseCase
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.GetBaggageUpsellUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateFlightsTimeBySegmentsUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateTopProductivitiesUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.mapper.FilteredBankCardsTypeMapper
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggageUpsell
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.TicketInfoShowedEvent
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.priceutils.CurrencyPriceConverter
import java.util.Locale
import kotlin.math.roundToLong

class TrackTicketInfoShowedEventUseCase(
    private val searchStatistics: SearchStatistics,
    private val currencyConverter: CurrencyPriceConverter,
    private val isSearchFinished: IsSearchFinishedUseCase,
    private val currenciesRepository: CurrenciesRepository,
    private val isSearchExpired: IsSearchExpiredUseCase,
    private val countTicketTransfers: CountTicketTransfersUseCase,
    private val calculateTicketTransfersDuration: CalculateTicketTransfersDurationUseCase,
    private val generateFlightsTimeBySegments: GenerateFlightsTimeBySegmentsUseCase,
    private val generateTopProductivities: GenerateTopProductivitiesUseCase,
    private val getBaggageUpsell: GetBaggageUpsellUseCase,
    private val getSearchStatus: GetSearchStatusUseCase,
    private val isProposalsEnabled: IsProposalsEnabledUseCase,
) {

    /**
     * renderCounter and searchSign are passed into the event unchanged; searchSign is also the key
     * for the expiry and search-status lookups.
     */
    operator fun invoke(
        searchSign: String,
        ticket: Ticket,
        source: TicketOpenSource,
        renderCounter: Int,
    ) {
        // The source must match the exact string "subscriptions". This flag both lets a non-list
        // source be tracked and forces the event to count as loaded from cache.
        val viaSubscriptions = source.sourceString == "subscriptions"
        val selectedOffer = ticket.selectedOffer
        // The second offer is index 1 of filteredOffers, so with zero or one filtered offer it is
        // null. That makes secondUnifiedPrice null and passes null to generateTopProductivities.
        val secondOffer = ticket.filteredOffers.getOrNull(1)
        // Only list openings and subscription openings are tracked
        val openTicketPosition: Int? = when (source) {
            is TicketOpenSource.ListSource -> source.position
            else -> if (viaSubscriptions) null else return
        }
        // A subscription opening always counts as cache-loaded without querying expiry; otherwise
        // the search's expiry status decides.
        val isLoadedFromCache = viaSubscriptions || isSearchExpired(searchSign)
        val price = selectedOffer.unifiedPrice.forAll
        // Unlike the main price, which is converted and rounded, the second offer's price is
        // truncated by toLong, so 149.9 becomes 149.
        val priceTotalSecondOffer = secondOffer?.unifiedPrice?.forAll?.toLong()
        // The currency code is uppercased using the device's default locale.
        val currentCurrencyCode = currenciesRepository.getCurrentCurrencyCode().uppercase(Locale.getDefault())
        val ticketFlightsTime = generateFlightsTimeBySegments(ticket)
        val ticketTransfers = countTicketTransfers(ticket)
        // Transfer duration is reported in whole minutes, so a Duration of 95 minutes 40 seconds
        // becomes 95.
        val ticketTransfersTime = calculateTicketTransfersDuration(ticket).toMinutes()
        val firstTicketBadge = ticket.badges.firstOrNull()
        val allBadges = ticket.badges
        val ticketTags = ticket.tags
        val rating = ticket.rating.toFloat()
        val popularity = ticket.popularity
        // Search status is queried only when proposals are enabled; otherwise requestId is sent as
        // null.
        val proposalId: String? =
            if (isProposalsEnabled()) {
                getSearchStatus(searchSign).meta.lastRequestId
            } else {
                null
            }

        // flightCount counts only Flight steps, summed across all itinerary segments. price is
        // converted from the default currency and rounded, so a converted 99.5 gives 100.
        val event = TicketInfoShowedEvent(
            searchSign = searchSign,
            ticketSign = ticket.sign.origin,
            source = source.sourceString,
            renderCounter = renderCounter,
            isSearchFinished = isSearchFinished(),
            isSearchResultsExpired = isLoadedFromCache,
            ticketPosition = openTicketPosition,
            mainGateId = selectedOffer.gateInfo.id.origin,
            gateIds = ticket.filteredOffers.map { it.gateInfo.id },
            flightCount = ticket.itinerary.flatMap { segment ->
                segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
            }.size,
            upSellAvailable = getBaggageUpsell(
                mainOffer = ticket.mainOffer,
                baggageOffer = ticket.baggageOffer,
                isExcess = ticket.isBaggageSelected,
            ) is TicketBaggageUpsell.Available,
            baggageOption = selectedOffer.baggage.toMap(),
            price = currencyConverter.convertFromDefault(price).roundToLong(),
            unifiedPrice = selectedOffer.unifiedPrice.forAll.toLong(),
            secondUnifiedPrice = priceTotalSecondOffer,
            currency = currentCurrencyCode,
            flightsTimeBySegments = ticketFlightsTime,
            layoversCount = ticketTransfers,
            layoversLength = ticketTransfersTime,
            bagdes = allBadges,
            mainBadge = firstTicketBadge,
            tags = ticketTags,
            mainProposalTags = ticket.mainOffer.tags,
            rating = rating,
            popularity = popularity,
            score = ticket.score,
            mainAirline = ticket.mainOperatingCarrier.iata,
            airlines = ticket.allCarriers.map { CarrierIata(it.iata) },
            topProductivities = generateTopProductivities(selectedOffer, secondOffer),
            cashback = ticket.mainOffer.cashback?.amount?.forAll,
            excludedBankCards = ticket.ticketFilters.bankCardsFilter
                ?.excludedBankCards?.map { FilteredBankCardsTypeMapper.FilteredBankCardsType(it, ticket.filteredOffers) }
                .orEmpty(),
            offerWithWwCardPrice = findMinPriceWithWwCard(ticket.allOffers),
            offerWithRuCardPrice = findMinPriceWithRuCard(ticket.allOffers),
            requestId = proposalId,
        )

        // Reached only for list or subscription sources, so each such invoke sends exactly one
        // event.
        searchStatistics.trackEvent(event)
    }

    /**
     * Returns the unified total price of the first offer, in allOffers order, whose bank cards
     * include WW_CARD. Offers with null bankCards never match, and no match gives null.
     */
    private fun findMinPriceWithWwCard(offers: List<TicketOffer>): Double? =
        offers.firstOrNull { ticketOffer ->
            ticketOffer.bankCards?.contains(BankCard.WW_CARD) == true
        }?.unifiedPrice?.forAll

    /**
     * Same lookup as the WW_CARD one, but an offer matches when its cards include either RU_CARD
     * or RU_MIR; null bankCards counts as no match.
     */
    private fun findMinPriceWithRuCard(offers: List<TicketOffer>): Double? =
        offers.firstOrNull { ticketOffer ->
            ticketOffer.bankCards?.let { it.contains(BankCard.RU_CARD) || it.contains(BankCard.RU_MIR) } ?: false
        }?.unifiedPrice?.forAll
}
