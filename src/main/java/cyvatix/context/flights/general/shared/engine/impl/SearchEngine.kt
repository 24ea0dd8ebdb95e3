/*
 * Runs each search as a polling loop on an RxJava scheduler and shares its state with other
 * readers through the search repository and the result repository. start registers the sign in
 * both the required-tickets and search repositories before it schedules run, so run can find the
 * search. run moves the status through Started, then ResultRequested for every poll, then Finished
 * or Error, folding each answer's chunks into one result and storing it. Recycling the search ends
 * the loop at its next check, and any later status writes go nowhere.
 */
package cyvatix.context.flights.general.shared.engine.impl

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalError
import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalErrorHandler
import cyvatix.context.flights.general.shared.engine.impl.data.SearchServiceConfigProvider
import cyvatix.context.flights.general.shared.engine.impl.data.internal.mapper.error.SearchErrorMapper
import cyvatix.context.flights.general.shared.engine.impl.data.internal.repository.SearchRepositoryImpl
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.GateIdMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.SearchResultMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.SearchTagsMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger.SearchResultMerger
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.SearchResultData
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.ClientBadgesPostProcessor
import cyvatix.context.flights.general.shared.engine.impl.service.SearchService
import cyvatix.context.flights.general.shared.engine.impl.service.exception.SearchRequestException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.SearchTimeoutException
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.SearchStartResponse
import cyvatix.context.flights.general.shared.engine.model.Meta
import cyvatix.context.flights.general.shared.engine.model.SearchMeta
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketCampaign
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketPlacement
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.model.request.RequestMeta
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.model.result.SearchResultId
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.shared.price.Currency
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime
import java.util.UUID

/**
 * Runs flight searches: each gets a sign and is stored, then, off the caller's thread, is started
 * on the server, whose chunks are asked for until it says the search is over. Each chunk is mapped,
 * merged into the result so far, given its client badges and stored; the status tells each step,
 * and its meta keeps each request that the server answered.
 * A failure ends the search with its SearchError, which the global error handler hears of too.
 */
internal class SearchEngine(
    private val service: SearchService,
    private val config: SearchServiceConfigProvider,
    private val searchRepository: SearchRepositoryImpl,
    private val searchResultRepository: SearchResultRepository,
    private val requiredTicketsRepository: RequiredTicketsRepository,
    private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
    private val createResultParams: (SearchParams) -> SearchResultParams,
    private val createBadgesProcessor: (SearchParams) -> ClientBadgesPostProcessor,
    private val errorHandler: SearchGlobalErrorHandler,
    private val scheduler: Scheduler = Schedulers.io(),
) {
    private val merger = SearchResultMerger()

    fun start(params: SearchParams, source: SearchSource): SearchSign {
        val sign = UUID.randomUUID().toString()
        // Both stores get the sign before the run is scheduled. Creating the search also tells
        // observers of created searches, before any status change.
        requiredTicketsRepository.create(sign)
        searchRepository.create(sign, params, source, createResultParams(params))
        // Fire and forget: the subscription is not kept and the call returns the sign at once. run
        // does the work on the scheduler, which is the IO scheduler by default.
        Completable.fromAction { run(sign, params) }.subscribeOn(scheduler).subscribe()
        return sign
    }

    /**
     * meta lives outside the try so that the catch block reports every request answered before the
     * failure.
     */
    private fun run(sign: SearchSign, params: SearchParams) {
        // A search recycled before it runs is not started.
        var meta = searchRepository.findStatus(sign)?.meta ?: return
        try {
            val settings = config()
            // The start answer gives the server's search id and the start request's meta. A throw
            // here goes to the catch with the Created meta.
            val (start, startRequest) = service.start(params, settings.language, settings.currency)
            meta = meta.copy(startTimestamp = ZonedDateTime.now()) + startRequest
            setStatus(sign, SearchStatus.Started(meta))
            val badges = createBadgesProcessor(params)
            // The mapper gets the count of adults plus children. The deadline is measured from the
            // moment the start answer came back.
            val passengersCount = params.passengers.adults + params.passengers.children
            val deadline = System.currentTimeMillis() + settings.searchTimeout.toMillis()
            // The result begins empty but already carries the start data, so any stored result has
            // the server's id, rates and tags.
            var result: SearchResult = emptyResult(sign, start)
            // Starts at zero. After chunks stamped 5 and 9, the next poll sends 9; an answer with
            // no chunks leaves the value unchanged.
            var lastUpdateTimestamp = 0L
            // The loop ends when the search is recycled, when the server marks an answer last, or
            // when the deadline passes, which throws.
            while (searchRepository.contains(sign)) {
                setStatus(sign, SearchStatus.ResultRequested(meta))
                val answer = service.results(start.searchId, lastUpdateTimestamp, isSearchV3Enabled())
                meta += answer.requestMeta
                answer.chunks.forEach { chunk ->
                    val mapped = SearchResultMapper.map(chunk, sign, settings.language, passengersCount, settings.currency)
                    // While the result so far holds no tickets and no flights, the merger gets
                    // null in its place. Start data is laid on again after every merge, so the
                    // start answer's fields win over whatever the merge produced.
                    result = merger.merge(result.takeIf { it.tickets.isNotEmpty() || it.flights.isNotEmpty() }, mapped)
                        .withStartData(start)
                    lastUpdateTimestamp = maxOf(lastUpdateTimestamp, chunk.lastUpdateTimestamp)
                }
                // Badges are reworked over all tickets of the result, and only when the answer
                // brought chunks.
                if (answer.chunks.isNotEmpty()) badges.process(result.tickets)
                // Checked again so that no result is stored for a search that was recycled while
                // the request ran.
                if (searchRepository.contains(sign)) searchResultRepository.set(sign, result)
                if (answer.isLast) break
                // The deadline is checked only after storing and after the last-answer check, so a
                // final answer that arrives late still finishes the search.
                if (System.currentTimeMillis() > deadline) throw SearchTimeoutException("Search $sign took longer than ${settings.searchTimeout}")
                // Waits the poll interval, 500 ms by default in the config, before the next
                // request.
                Thread.sleep(settings.pollInterval.toMillis())
            }
            // Also reached when the search was recycled; the repository drops status writes for a
            // missing sign.
            setStatus(sign, SearchStatus.Finished(meta.copy(terminateTimestamp = ZonedDateTime.now())))
        } catch (e: Exception) {
            // Any exception, including the timeout thrown above, is mapped to a SearchError,
            // stored with the meta and passed to the global handler.
            val error = SearchErrorMapper.map(e)
            // A failed request's own meta is added when the exception carries one; plus skips
            // null.
            setStatus(sign, SearchStatus.Error(meta + (e as? SearchRequestException)?.requestMeta, error))
            errorHandler.handleError(SearchGlobalError(sign, error))
        }
    }

    private fun setStatus(sign: SearchSign, status: SearchStatus) = searchRepository.setStatus(sign, status)

    /** The meta with [request], an answered one, kept after the others. */
    private operator fun SearchMeta.plus(request: RequestMeta?): SearchMeta = copy(requestsMeta = requestsMeta + listOfNotNull(request))

    /** What the start answer gives the whole result: the server's search id, rates, tags, the results page and brand campaigns. */
    private fun SearchResult.withStartData(start: SearchStartResponse): SearchResult = SearchResultData.of(this).copy(
        id = SearchResultId(start.searchId),
        currencyRates = start.currencyRates.mapKeys { Currency(it.key) },
        tags = SearchTagsMapper.map(start.tags),
        resultsUrl = start.resultsUrl,
        brandTicketCampaigns = start.brandTicketCampaigns.orEmpty().mapNotNull { campaign ->
            val placement = BrandTicketPlacement.values().find { it.name.equals(campaign.placement, ignoreCase = true) }
            // A campaign whose placement matches no BrandTicketPlacement name, ignoring case, is
            // dropped and does not fail the result.
            placement?.let { BrandTicketCampaign(it, GateIdMapper.map(campaign.agentId), campaign.campaignName, campaign.pixelUrl) }
        },
    )

    /**
     * Every collection is empty, the filter boundaries are the empty constants and the sort type
     * is the default, before the start data is applied.
     */
    private fun emptyResult(sign: SearchSign, start: SearchStartResponse): SearchResult = SearchResultData(
        id = SearchResultId(start.searchId), meta = Meta.EMPTY, diff = null, searchSign = sign, tickets = emptyList(),
        requiredTickets = emptyList(), airports = emptyMap(), cities = emptyMap(), countries = emptyMap(),
        carriers = emptyMap(), alliances = emptyMap(), equipments = emptyMap(), gates = emptyMap(),
        directFlights = emptyList(), flights = emptyList(), filterBoundaries = FilterBoundaries.EMPTY_REGULAR,
        degradedFilterBoundaries = FilterBoundaries.EMPTY_DEGRADED, cheapestWithoutAirportPrecheck = null,
        cheapestTicket = null, hiddenGatesTickets = emptyList(), sortType = SortType.default, softTickets = emptyList(),
        brandTickets = emptyMap(), brandTicketCampaigns = emptyList(), resultsUrl = "", currencyRates = emptyMap(),
        filtersState = FiltersState.empty, tags = emptyList(),
    ).withStartData(start)
}
