/*
 * Builds the app-wide services behind the ticket screens once, most of them as lazy fields, and
 * turns search results or stored subscription data into Ticket objects. A searched ticket is found
 * in the engine's last result and mapped by TicketMapper. It then gets its directs schedule,
 * upsales and travel restrictions. A subscription ticket goes through a separate legacy mapper
 * instead. observeTicket builds on findTicket: it asks the GraphQL ticket service for the agencies
 * list and folds each answer into the ticket. Several lazy fields feed one another, so each chain
 * is built on the first use of its outermost field.
 */
package cyvatix.context.flights.ticket.shared.di

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingLauncher
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingLauncherImpl
import cyvatix.context.flights.ticket.feature.sharing.data.TicketSharingRepositoryImpl
import cyvatix.context.flights.ticket.feature.sharing.di.TicketSharingDependencies
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.GetTicketSharingOptionUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.ShouldShareTicketByImageUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.params.PutTicketSharingParamsUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.url.GetTicketSharingUrlUseCase
import cyvatix.context.flights.ticket.feature.sharing.presentation.TicketSharingRouter
import cyvatix.context.flights.ticket.feature.sharing.presentation.delegates.ShareTicketUrlDelegate
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ConvertAndRoundTicketPriceUseCaseImpl
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.shared.priceutils.domain.ConvertAndRoundPriceUseCase
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.RecalculateExcludedBankCardsUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.BankCardsChooserViewStateBuilder
import cyvatix.context.flights.ticket.feature.proposals.ProposalsInitialParams
import cyvatix.context.flights.ticket.feature.proposals.adapter.data.GetConvertedPriceUseCase
import cyvatix.context.flights.ticket.feature.proposals.mapper.GatesViewStateMapper
import cyvatix.context.flights.ticket.feature.proposals.viewstate.ProposalsViewStateBuilder
import cyvatix.context.flights.ticket.shared.adapter.CheckIsVisaNeededUseCase
import cyvatix.context.flights.ticket.shared.adapter.CreateTicketTravelRestrictionsUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.TicketMapper
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractMinPriceTicketUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.GetUpsaleTicketsUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.CalculateDurationRangeUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.ExtractMinPriceTicketInDurationRangeUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByDurationRangeUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByDurationUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByPriceDeltaUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByPriceUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByRatingUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.price
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketUpsale
import kotlin.math.roundToLong
import cyvatix.context.flights.ticket.shared.adapter.CheckIfDirectsScheduleAvailableUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.directsschedule.CreateTicketDirectsScheduleUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.directsschedule.TicketDirectsScheduleParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.GetCarrierDirectTicketsScheduleUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.profile.shared.paymentmethods.domain.usecase.GetPaymentMethodsUseCase
import cyvatix.profile.home.di.ProfileFeatureDependencies
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import cyvatix.context.flights.ticket.shared.service.data.datasource.TicketBletDataSourceImpl
import cyvatix.context.flights.ticket.shared.service.data.exception.SearchExpiredException
import cyvatix.context.flights.ticket.shared.service.data.mapper.FiltersStateInputMapper
import cyvatix.context.flights.ticket.shared.service.data.repository.TicketBletRepository
import cyvatix.context.flights.ticket.shared.service.domain.datasource.TicketBletDataSource
import cyvatix.shared.asyncresult.AsyncResult
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Success
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.TicketDataMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.baggage.BaggageMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.baggage.TicketBaggageMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.itinerary.data.mapper.TicketItineraryMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.itinerary.data.repository.TechnicalStopsRepository
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintInteractor
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.AirportChangingDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.NightLayoverDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.RecheckBaggageDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.ShortLayoverDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.SightseeingLayoverDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.TravelRestrictionsLayoverHintDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors.VisaRequiredDetector
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.offer.GateInfoMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.offer.TicketOfferMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.places.AirportsExtractor
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.upsale.TicketUpsaleRepository
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.SearchData
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.checkers.SightseeingLayoverChecker
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.context.flights.ticket.feature.details.data.SubscribeTicketPendingRepository
import cyvatix.context.flights.ticket.feature.details.data.TicketDataSource
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.subscriptions.shared.common.data.CommonSubscriptionsRepository
import cyvatix.shared.ads.mediabanner.domain.repository.MediaBannerRepository
import cyvatix.shared.performance.PerformanceTracker
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.tags.mapper.TransferTagMapper

/**
 * The app-wide services of the ticket screens (the ticket, its agencies list, bank cards, sharing
 * and booking): TravelApp builds them once and hands them to the screens through its dependencies
 * provider; the ticket screens' components take them from here.
 */
class TicketSharedDependencies(private val app: TravelApp) : TicketSharingDependencies {

    /** A ticket's price in the user's currency, in whole units. */
    val convertAndRoundTicketPrice: ConvertAndRoundTicketPriceUseCase by lazy {
        // Wraps the generic convert-and-round use case, made over the app's converter and
        // currencies repository, in the ticket-specific one. getConvertedPrice and the bank-cards
        // chooser both use this single instance.
        ConvertAndRoundTicketPriceUseCaseImpl(ConvertAndRoundPriceUseCase(app.currencyPriceConverter, app.currenciesRepository))
    }

    /** A ticket of a search's last result, as the ticket screens show it; null when the search has no such ticket. */
    fun findTicket(
        searchSign: SearchSign,
        ticketSign: TicketSign,
        offerType: TicketOfferType = TicketOfferType.MAIN,
        source: TicketOpenSource? = null,
    ): Ticket? {
        // The engine is looked up on each call rather than kept in this class.
        val engine = SearchEngineDependencies.get()
        // Returns null when the engine holds no result for searchSign. It also returns null when
        // no ticket's signature equals ticketSign.origin; otherwise the first match is used.
        val result = engine.getSearchResultOrNull(searchSign) ?: return null
        val ticket = result.tickets.firstOrNull { it.signature == ticketSign.origin } ?: return null
        // The directs schedule needs to know where the ticket was opened from.
        val directsSchedule = source?.let {
            // Built only when a source is given. observeTicket passes none, so the tickets it
            // emits carry no directs schedule, since the copy below overwrites the field with
            // null.
            createTicketDirectsSchedule(
                TicketDirectsScheduleParams(result, engine.searchRepository.getParams(searchSign).searchType, ticket, offerType, it),
            )
        }
        // Each upsale records the time it saves and its extra cost for the chosen offer type. For
        // example, a 10 h ticket against a 7 h upsale gives a duration of 3 h. Prices of 120 and
        // 150 in the default currency give 30, which is converted to the user's currency and
        // rounded to a whole number by roundToLong.
        val upsales = getUpsaleTickets(ticket, result.tickets, offerType).map { upsale ->
            TicketUpsale(
                ticketSign = upsale.signature,
                duration = ticket.duration - upsale.duration,
                price = app.currencyPriceConverter.convertFromDefault((upsale.price(offerType) - ticket.price(offerType)).value).roundToLong(),
            )
        }
        // The travel restrictions come from the search's, the ticket's and its main proposal's tags.
        val travelRestrictions = createTicketTravelRestrictions(result.tags, ticket.tags, ticket.proposals.main.tags, ticket.proposals.main.transferTerms)
        // The values that the mapper gives for directsSchedule, upsales and travelRestrictions are
        // replaced by the ones built above.
        return ticketMapper.map(ticket, result.gates, offerType)
            .copy(directsSchedule = directsSchedule, upsales = upsales, travelRestrictions = travelRestrictions)
    }

    /** Quicker tickets of a search that cost a little more than a ticket. */
    val getUpsaleTickets by lazy {
        // One min-price extractor serves both the duration-range filter and the in-range extractor
        // that it wraps.
        val extractMinPriceTicket = ExtractMinPriceTicketUseCase()
        // Receives five filters in this order: price, price delta, duration, duration range and
        // rating. How they combine is left to GetUpsaleTicketsUseCase.
        GetUpsaleTicketsUseCase(
            FilterByPriceUseCase(),
            FilterByPriceDeltaUseCase(),
            FilterByDurationUseCase(),
            FilterByDurationRangeUseCase(
                CalculateDurationRangeUseCase(),
                ExtractMinPriceTicketInDurationRangeUseCase(extractMinPriceTicket),
                extractMinPriceTicket,
            ),
            FilterByRatingUseCase(),
        )
    }

    /**
     * Takes the engine's direct tickets grouping on first use, not when this class is built.
     */
    private val createTicketDirectsSchedule by lazy {
        CreateTicketDirectsScheduleUseCase(
            GetCarrierDirectTicketsScheduleUseCase(),
            CheckIfDirectsScheduleAvailableUseCase(),
            SearchEngineDependencies.get().getDirectTicketsGrouping,
        )
    }

    /**
     * One mapper for every searched ticket, also used by observeTicket through findTicket.
     */
    val ticketMapper by lazy { TicketMapper() }

    /**
     * Used by both findTicket and subscriptionTicket, so searched and subscription tickets get
     * their restrictions by the same rules and the same visa check.
     */
    private val createTicketTravelRestrictions by lazy { CreateTicketTravelRestrictionsUseCase(CheckIsVisaNeededUseCase()) }

    /**
     * A ticket of a price subscription's search, in the legacy form that the subscriptions keep (a
     * refresh's [searchData]), as the subscription ticket screen shows it: its ways with their
     * layover hints, every gate's offer, and quicker tickets of the same search for a little more.
     */
    fun subscriptionTicket(
        proposal: Proposal,
        searchData: SearchData,
        searchParams: SearchParams,
        offerType: TicketOfferType = TicketOfferType.MAIN,
    ): Ticket = subscriptionTicketDataMapper.map(
        ticket = proposal,
        selectedOfferType = if (proposal.baggageOffer == null) TicketOfferType.MAIN else offerType,
        directsSchedule = null,
        // The search's and the ticket's restriction tags, and the marks of each layover.
        restrictions = createTicketTravelRestrictions(
            searchTags = searchData.tags.orEmpty(),
            ticketTags = proposal.tags,
            proposalTags = emptyList(),
            transferTerms = proposal.segments.map { segment ->
                segment.flights.dropLast(1).map { flight -> TransferTerm(flight.transferTags.orEmpty().mapNotNull(TransferTagMapper::map)) }
            },
        ),
        upsales = ticketUpsaleRepository.getForTicket(searchData.proposals, proposal),
        isFake = false,
        airports = searchData.airports,
        gates = searchData.gatesInfo,
        searchParams = searchParams,
    )

    /**
     * Builds the legacy-ticket mapper once. Layover hints come from seven detectors, four of which
     * read the places repository. Technical stops come from that repository as well.
     */
    private val subscriptionTicketDataMapper by lazy {
        // The search form's places repository, taken once on first use and shared by every
        // detector and repository below that needs places.
        val places: BlockingPlacesRepository = SearchFormGlobalDependencies.get().placesRepository
        // One GateInfoMapper serves both the offer mapper and the ticket mapper, so gates are
        // mapped the same way in each.
        val gateInfoMapper = GateInfoMapper()
        TicketDataMapper(
            ticketItineraryMapper = TicketItineraryMapper(
                LayoverHintInteractor(
                    AirportChangingDetector(),
                    NightLayoverDetector(),
                    RecheckBaggageDetector(),
                    ShortLayoverDetector(),
                    SightseeingLayoverDetector(places, SightseeingLayoverChecker(places)),
                    VisaRequiredDetector(places),
                    TravelRestrictionsLayoverHintDetector(places),
                ),
                TechnicalStopsRepository(places),
            ),
            ticketOfferMapper = TicketOfferMapper(TicketBaggageMapper(BaggageMapper()), gateInfoMapper),
            airportsExtractor = AirportsExtractor(),
            gateInfoMapper = gateInfoMapper,
            currenciesRepository = app.currenciesRepository,
        )
    }


    /**
     * Picks a subscription ticket's upsales from the search's stored proposals, using the app's
     * price utility.
     */
    private val ticketUpsaleRepository by lazy { TicketUpsaleRepository(app.priceUtil) }

    /** A price of the default currency, converted and formatted for the user. */
    val getConvertedPrice by lazy { GetConvertedPriceUseCase(convertAndRoundTicketPrice, app, app.numericalFormatterFactory) }

    /** The payment methods saved in the profile. */
    val getPaymentMethods by lazy { GetPaymentMethodsUseCase(ProfileFeatureDependencies(app).paymentMethodsRepository) }

    /** The states of a ticket's agencies list. */
    internal fun proposalsViewStateBuilder(params: ProposalsInitialParams): ProposalsViewStateBuilder {
        // Read at each call, so every builder gets the engine's search repository as it is at that
        // moment.
        val searchRepository = SearchEngineDependencies.get().searchRepository
        // Makes a new builder on each call, tied to one screen's params. The converted-price and
        // payment-methods use cases inside it are the shared lazy instances.
        return ProposalsViewStateBuilder(
            gatesViewStateMapper = GatesViewStateMapper(getConvertedPrice),
            getSearchParams = GetSearchParamsUseCase(searchRepository),
            initialParams = params,
            getSearchStatus = GetSearchStatusUseCase(searchRepository),
            buildInfo = app.buildInfo,
            getConvertedPrice = getConvertedPrice,
            getPaymentMethod = getPaymentMethods,
        )
    }

    /** The states of the bank-cards chooser. */
    internal val bankCardsChooserViewStateBuilder by lazy {
        // Converts prices with the same ticket-price use case as the agencies list, so the
        // chooser's amounts match the list's.
        BankCardsChooserViewStateBuilder(convertAndRoundTicketPrice, app, app.numericalFormatterFactory)
    }

    /** Toggles the chooser's cards among the excluded ones. */
    val recalculateExcludedBankCards by lazy { RecalculateExcludedBankCardsUseCase() }

    /**
     * These members override TicketSharingDependencies. TicketScreenDependencies hands the same
     * params repository, sharing repository and image generator to every ticket screen.
     */
    override val ticketSharingParamsRepository by lazy { TicketSharingParamsRepository() }
    override val ticketSharingRepository: TicketSharingRepository by lazy { TicketSharingRepositoryImpl(app) }
    override val ticketSharingImageGenerator by lazy { TicketSharingImageGenerator() }
    override val ticketSharingRouter by lazy { TicketSharingRouter(app) }
    /**
     * Not lazy: read from the app each time it is asked for.
     */
    override val searchStatistics: SearchStatistics get() = app.searchStatistics
    val isTicketSharingEnabled by lazy { IsTicketSharingEnabledUseCase(app.buildInfo) }

    /** The tickets whose prices the user follows, and the one to follow after signing in. */
    val commonSubscriptionsRepository by lazy { CommonSubscriptionsRepository() }
    /**
     * Like the two fields below, one instance for the whole app, which TicketScreenDependencies
     * passes to every ticket screen.
     */
    val subscribeTicketPendingRepository by lazy { SubscribeTicketPendingRepository() }
    val mediaBannerRepository by lazy { MediaBannerRepository() }
    val performanceTracker by lazy { PerformanceTracker() }

    /** The tickets of the user's price subscriptions, as their updates leave them. */
    val subscriptionTickets by lazy { TicketDataSource() }

    /**
     * A ticket screen's dependencies: the app's services, the ticket of [params] (of the search's
     * results, or of the price subscriptions when [isSubscription]) and the screen's [router].
     */
    internal fun ticketDependencies(params: TicketInitialParams, router: TicketRouter, isSubscription: Boolean) =
        TicketScreenDependencies(app, params, router, isSubscription)

    /** Shares a ticket: an image sheet over the screens, or its link. */
    val ticketSharingLauncher: TicketSharingLauncher by lazy {
        // Receives two ways of sharing: putting params into the ticketSharingParamsRepository that
        // the screens also get and opening through the app router, or a link delegate built from
        // the sharing repository, build info and sharing router. GetTicketSharingOptionUseCase,
        // which takes isTicketSharingEnabled and the image check, picks between them.
        TicketSharingLauncherImpl(
            getTicketSharingOption = GetTicketSharingOptionUseCase(isTicketSharingEnabled, ShouldShareTicketByImageUseCase()),
            putTicketSharingParams = PutTicketSharingParamsUseCase(ticketSharingParamsRepository),
            appRouter = app.appRouter,
            shareTicketUrl = ShareTicketUrlDelegate(
                GetTicketSharingUrlUseCase(ticketSharingRepository, app.buildInfo),
                app.searchStatistics,
                ticketSharingRouter,
            ),
        )
    }

    /** The ticket service's last answer for each ticket asked of it. */
    val ticketBletDataSource: TicketBletDataSource by lazy { TicketBletDataSourceImpl() }

    /** The GraphQL ticket service, at the build's ticketServiceUrl. */
    val ticketBletRepository by lazy {
        // One Apollo client over a new OkHttpClient, pointed at the build's ticket service URL.
        // The repository is given ticketBletDataSource, so its stored answers are the ones
        // observeTicket watches.
        TicketBletRepository(
            ApolloClient.builder().serverUrl(app.buildInfo.ticketServiceUrl).okHttpClient(OkHttpClient()).build(),
            ticketBletDataSource,
        )
    }

    /**
     * A searched ticket whose agencies list is the one that the ticket service gives under the
     * search's filters (its proposals matched to the ticket's offers by order id): empty while the
     * service is asked, the ticket with the failure if it fails. A ticket that the search no longer
     * has fails with [SearchExpiredException].
     */
    fun observeTicket(searchSign: SearchSign, ticketSign: TicketSign, offerType: TicketOfferType = TicketOfferType.MAIN): Flow<AsyncResult<Ticket>> = flow {
        // Each collection of the flow starts over, rebuilding the ticket from the search result
        // before the service is asked.
        val ticket = findTicket(searchSign, ticketSign, offerType)
        // A ticket that the search no longer has ends the flow after a single Fail.
        if (ticket == null) {
            emit(Fail(SearchExpiredException()))
            return@flow
        }
        val engine = SearchEngineDependencies.get()
        // The !! relies on findTicket having just found a result for this search sign. The id's
        // origin is what the service is asked with.
        val searchId = engine.getSearchResultOrNull(searchSign)!!.id.origin
        // If reading the head filter throws or yields nothing, the request goes out with the
        // filters input absent. Otherwise the filter is mapped for the chosen offer type and the
        // current search version.
        val filters = runCatching { engine.filters.filtersRepository.get(searchSign) }.getOrNull()?.let { headFilter ->
            FiltersStateInputMapper.FiltersStateInput(headFilter, offerType, engine.isSearchV3Enabled(), app.currencyPriceConverter)
        } ?: Input.absent()
        // The filters' prices are in the user's currency, so the service answers in it too.
        val config = engine.searchServiceConfigProvider()
        // coroutineScope keeps the flow open while the launched update runs, and a failure in that
        // update cancels the scope and with it the collection.
        coroutineScope {
            // Started at once, so that an earlier answer of the ticket is replaced by Loading before it is observed.
            launch(start = CoroutineStart.UNDISPATCHED) { ticketBletRepository.update(searchId, ticketSign, filters, app.currenciesRepository.currentCurrencyCode, config.language) }
            // A success keeps the ticket's offers whose order id matches a proposal to show, in
            // the service's order, and drops proposals with no such offer. For example, proposals
            // B, X, A over offers A, B give drawerOffers B, A. A failure carries its error with
            // the unchanged ticket. Any other state gives the ticket with an empty agencies list.
            emitAll(ticketBletRepository.observe(ticketSign).map { blet ->
                when (blet) {
                    is Success -> Success(ticket.copy(drawerOffers = blet().proposalsToShow.mapNotNull { proposal ->
                        ticket.offers.find { it.orderId == proposal.orderId }
                    }))
                    is Fail -> Fail(blet.error, ticket)
                    else -> Success(ticket.copy(drawerOffers = emptyList()))
                }
            })
        }
    }
}
