/*
 * Starts the search with a Subscriptions source and watches its status by sign. For each relevant
 * status it reads the current result from the result repository and converts it. Conversion builds
 * a legacy SearchData: carriers, airports and gates go through the injected mappers, and each
 * ticket becomes a Proposal whose flights, offers and price are filled in here. Defer makes the
 * search start only on subscribe, and anew for each subscription.
 */
package ru.cyvatix.repositories.searching.subscriptions

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.usecase.StartSearchUseCase
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyAirlineMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyAirlinesMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyAirportMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyAirportsMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyBaggageInfoMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyGateMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyGatesMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalBaggageInfoMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalSegmentBaggageInfoMapper
import cyvatix.context.subscriptions.shared.legacyv1.migration.mapper.LegacyProposalsMapper
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.SearchData
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.shared.priceutils.CurrencyPriceConverter
import cyvatix.shared.statistics.Feature
import io.reactivex.Observable
import java.time.Duration
import java.time.format.DateTimeFormatter
import kotlin.math.roundToLong

/**
 * Runs a flight search for a price subscription and tells how it goes in the legacy form that the
 * subscriptions keep (the result migrated by the legacy mappers): an event of [SearchEvent.TYPE_PROGRESS] for each result so far, then one of
 * [SearchEvent.TYPE_FINISHED] with the whole result, its prices in the user's currency. A failed search ends the stream with its error.
 */
class StartSearchAndObserveSearchEventsUseCase(
    private val startSearch: StartSearchUseCase,
    private val searchRepository: SearchRepository,
    private val searchResultRepository: SearchResultRepository,
    private val currencyPriceConverter: CurrencyPriceConverter,
    private val airlinesMapper: LegacyAirlinesMapper = LegacyAirlinesMapper(LegacyAirlineMapper()),
    private val airportsMapper: LegacyAirportsMapper = LegacyAirportsMapper(LegacyAirportMapper()),
    private val gatesMapper: LegacyGatesMapper = LegacyGatesMapper(LegacyGateMapper()),
    private val proposalsMapper: LegacyProposalsMapper = LegacyBaggageInfoMapper().let { baggage ->
        LegacyProposalsMapper(
            LegacyProposalMapper(LegacyProposalBaggageInfoMapper(baggage, LegacyProposalSegmentBaggageInfoMapper(baggage)))
        )
    },
) {

    // type holds one of the two constants below; searchData is a fresh conversion of the result at
    // that moment.
    data class SearchEvent(val type: Int, val searchData: SearchData) {
        companion object {
            const val TYPE_FINISHED = 0
            const val TYPE_PROGRESS = 1
        }
    }

    // Without defer the search would start when invoke is called, even if nobody subscribes; with
    // it, each subscriber starts its own search.
    operator fun invoke(params: SearchParams): Observable<SearchEvent> = Observable.defer {
        val sign = startSearch(params, SearchSource(feature = Feature.Subscriptions))
        // ResultRequested counts as a progress point; takeUntil still passes on the first Finished
        // or Error status and then completes the stream.
        searchRepository.observeStatus(sign)
            .filter { it is SearchStatus.ResultRequested || it is SearchStatus.Finished || it is SearchStatus.Error }
            .takeUntil { it is SearchStatus.Finished || it is SearchStatus.Error }
            .concatMap { status ->
                val result = searchResultRepository.get(sign)
                // Error is checked before the result. A missing result skips the status, so a
                // Finished status with no stored result completes the stream without a FINISHED
                // event.
                when {
                    status is SearchStatus.Error -> Observable.error(status.error.exception)
                    result == null -> Observable.empty()
                    status is SearchStatus.Finished -> Observable.just(SearchEvent(SearchEvent.TYPE_FINISHED, result.toSearchData()))
                    else -> Observable.just(SearchEvent(SearchEvent.TYPE_PROGRESS, result.toSearchData()))
                }
            }
    }

    private fun SearchResult.toSearchData() = SearchData().apply {
        // The legacy search id is the origin string of the result's id.
        searchId = id.origin
        resultsUrl = this@toSearchData.resultsUrl
        tags = this@toSearchData.tags
        // Completion time is the moment of conversion, so it is stamped anew on every event,
        // progress events included.
        searchCompletionTime = System.currentTimeMillis()
        airlines = airlinesMapper(carriers)
        setAirports(airportsMapper(this@toSearchData.airports))
        gatesInfo = gatesMapper(gates)
        setProposals(tickets.map { it.toProposal() })
    }

    private fun Ticket.toProposal() = Proposal().apply {
        sign = signature
        // The validating carrier is set from the ticket's main operating carrier.
        validatingCarrier = mainOperatingCarrier.code.origin
        segments = this@toProposal.segments.map { segment ->
            Proposal.Segment().apply {
                flights = segment.flights.mapIndexed { index, flight ->
                    Flight().apply {
                        origin = flight.origin.code.code
                        destination = flight.destination.code.code
                        // Operating and marketing carrier are both the flight's single carrier
                        // code.
                        operatingCarrier = flight.carrier.code.origin
                        marketingCarrier = flight.carrier.code.origin
                        number = flight.number
                        // Times are formatted with LOCAL_DATE_TIME, to the minute, with no seconds
                        // or zone.
                        departureDateTime = flight.departureDateTime.format(LOCAL_DATE_TIME)
                        arrivalDateTime = flight.arrivalDateTime.format(LOCAL_DATE_TIME)
                        // Whole minutes from departure to arrival, truncated: 09:30 to 12:00 gives
                        // 150.
                        duration = Duration.between(flight.departureDateTime, flight.arrivalDateTime).toMinutes().toInt()
                        // Each flight takes the transfer at its own index; past the end of
                        // transfers, getOrNull gives null tags instead of throwing, as for the
                        // third flight of a segment with two transfers.
                        transferTags = segment.transfers.getOrNull(index)?.tags?.map { it.origin }
                    }
                }
            }
        }
        // Offers are built from all proposals, with the ticket's segments passed along to the
        // baggage mappers.
        pureOffers = proposalsMapper(proposals.all, this@toProposal.segments)
        tags = ArrayList(this@toProposal.tags)
        rating = this@toProposal.rating.toFloat()
        popularity = this@toProposal.popularity
        // The main proposal's unified price is converted out of the default currency and rounded
        // to the nearest whole unit, so 1234.5 becomes 1235; purePrice gets the same value.
        price = currencyPriceConverter.convertFromDefault(proposals.main.unifiedPrice.value).roundToLong()
        purePrice = price
    }

    private companion object {
        /**
         * Used for both the departure and the arrival strings.
         */
        val LOCAL_DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
    }
}
