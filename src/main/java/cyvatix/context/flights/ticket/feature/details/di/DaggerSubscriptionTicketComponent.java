/*
 * Builds, on demand, the objects the subscription ticket details screen needs, from a
 * SubscriptionTicketDependencies instance and the screen's TicketInitialParams, using Dagger's
 * Provider and Preconditions. The static factory() returns a Factory whose create() null-checks
 * its inputs and constructs SubscriptionTicketComponentImpl. That constructor stores both inputs
 * and then runs initialize(), which builds the Provider chain behind the cashback amount view
 * model factory. The other accessors assemble a fresh object graph on each call, taking leaf
 * objects from the dependencies getters. Objects from separate calls share state only through what
 * those getters return, such as the ticket data repository.
 */
package cyvatix.context.flights.ticket.feature.details.di;

import android.app.Application;

import cyvatix.common.network.placeholders.domain.repository.UrlPlaceholdersRepository;
import cyvatix.common.places.service.repository.PlacesRepository;
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchConfigUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.result.ObserveSearchResultUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredByDateTimeUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase;
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository;
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase;
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.SubscriptionTicketInteractor;
import cyvatix.context.flights.ticket.feature.details.domain.statistics.TrackBookingRedirectStartedEventUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsProposalsEnabledUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsSearchFinishedUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsShowScreenshotTooltipUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ChangeCurrentTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.HasCurrentTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ObserveCurrentTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CalculateTicketTransfersDurationUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CountTicketTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.GetBaggageUpsellUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.SelectBaggageUpsellUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.ToggleBaggageUpsellStateUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.UnselectBaggageUpsellUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.presentation.TicketBaggageStringFormatter;
import cyvatix.context.flights.ticket.feature.details.features.downgrade.GetCheapestDowngradedOfferUseCase;
import cyvatix.context.flights.ticket.feature.details.features.downgrade.GetOverriddenDowngradedOfferUseCase;
import cyvatix.context.flights.ticket.feature.details.features.downgrade.IsSelectedOfferFromDowngradedGateUseCase;
import cyvatix.context.flights.ticket.feature.details.features.flightinfo.FlightInfoLauncher;
import cyvatix.context.flights.ticket.feature.details.features.itinerary.domain.usecase.ExtractTransferHintsUseCase;
import cyvatix.context.flights.ticket.feature.details.features.offer.usecase.SelectOfferTypeUseCase;
import cyvatix.context.flights.ticket.feature.details.features.purchase.TicketBookingLauncher;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractNotCitizenTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractRestrictionsTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractUniqueTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.delegate.RestrictionClickDelegate;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.usecase.CreateUncertainTransferDetailsViewStateUseCase;
import cyvatix.context.flights.ticket.feature.details.features.schedule.mapper.ScheduleTimeFormatter;
import cyvatix.context.flights.ticket.feature.details.features.schedule.mapper.TicketScheduleMapper;
import cyvatix.context.flights.ticket.feature.details.features.subscribe.SubscriptionTicketUpdateInteractor;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.BaggageItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.BuyItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.CashbackInformerProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.DirectsScheduleItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.DowngradedGateItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.ItineraryItemsProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.MediaBannerItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.PriceItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.RestrictionsItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentFlightItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentLayoverItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentTitleItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.UpsaleItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.presenter.SubscriptionTicketMosbyPresenter;
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketItemsProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.state.subscription.SubscriptionTicketContentStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.state.subscription.SubscriptionTicketItemsStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.util.TicketPriceFormatter;
import cyvatix.context.flights.ticket.feature.details.router.CashbackViewsRouterImpl;
import cyvatix.context.flights.ticket.feature.details.router.CashbackViewsRouterImpl_Factory;
import cyvatix.context.flights.ticket.feature.details.router.FlightInfoRouterImpl;
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter;
import cyvatix.context.flights.ticket.feature.details.router.TicketVirtualInterlineInformerRouterImpl;
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatistics;
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatisticsInteractor;
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventIfNeedUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketSharingClickedUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateFlightsTimeBySegmentsUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateTopProductivitiesUseCase;
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository;
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository;
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase;
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator;
import cyvatix.context.flights.ticket.shared.details.model.data.SearchInfoRepository;
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase;
import cyvatix.context.flights.ticket.shared.details.model.domain.TicketBuyParamsComposer;
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams;
import cyvatix.context.premium.shared.statistics.PremiumStatisticsTracker;
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase;
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase_Factory;
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberWithoutUpdateUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsActivePremiumSubscriberUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberWithoutUpdateUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumTierIdUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsSubscriptionActiveUseCase;
import cyvatix.flight.search.shared.view.cashbackinformer.IsCashbackInformerAvailableUseCase;
import cyvatix.flights.search.flightinfo.FlightInfoRouter;
import cyvatix.flights.search.gatesdowngrade.usecase.GetGatesDowngradeOptionsUseCase;
import cyvatix.flights.search.shared.view.cashbackamount.domain.GetCashbackAmountDomainStateUseCase;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountRouter;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountRouter_Factory;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel_Factory;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel_Factory_Impl;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewStateMapper;
import cyvatix.flights.search.statistics.SearchStatistics;
import cyvatix.flights.search.statistics.clickid.GenerateDeviceClickIdUseCase;
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesDataSource;
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesRepository;
import cyvatix.flights.search.statistics.usecase.track.common.TrackScreenshotStartedEventUseCase;
import cyvatix.flights.search.travelrestrictions.CreateRestrictionDetailsParamsUseCase;
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerRouter;
import cyvatix.library.clipboard.domain.ClipboardRepository;
import cyvatix.library.formatter.measure.size.SizeFormatter;
import cyvatix.library.navigation.AppRouter;
import cyvatix.library.screenshotdetection.ScreenshotDetector;
import cyvatix.search.shared.aircrafts.AircraftsRepository;
import cyvatix.search.shared.aircrafts.AircraftsService;
import cyvatix.shared.ads.mediabanner.domain.usecase.GetMediaBannerAdvertisementUseCase;
import cyvatix.shared.ads.mediabanner.domain.usecase.GetTicketDetailsMediaBannerPlacementUseCase;
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase;
import cyvatix.shared.citizenship.api.UserCitizenshipRepository;
import cyvatix.shared.currencies.CurrenciesRepository;
import cyvatix.shared.currencies.CurrencyRatesRepository;
import cyvatix.shared.formatter.measure.MeasureFormatterFactory;
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs;
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository;
import cyvatix.shared.notifications.NotificationUtils;
import cyvatix.shared.preferences.AppPreferences;
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.RestrictionDetailsStatistics;
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository.RestrictionsRepository;
import cyvatix.shared.ixrenia.events.domain.TrackOpenTicketBookingIxreNiaEventUseCase;

import com.ixdelia.core.shortener.UrlShortener;
import com.ixdelia.utils.AppBuildInfo;
import com.ixdelia.utils.resources.StringProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.cyvatix.abtests.AbTestRepository;
import ru.cyvatix.di.FragmentModule;
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository;

public final class DaggerSubscriptionTicketComponent {
  /**
   * Each call returns a new Factory. Factory keeps no fields, so any instance produces the same
   * kind of component.
   */
  public static SubscriptionTicketComponent.Factory factory() {
    return new Factory();
  }

  public static final class Factory implements SubscriptionTicketComponent.Factory {
    @Override
    public SubscriptionTicketComponent create(FragmentModule fragmentModule,
        SubscriptionTicketDependencies subscriptionTicketDependencies,
        TicketInitialParams initialParams) {
      // Dagger's Preconditions.checkNotNull throws NullPointerException on a null argument. All
      // three inputs are checked here, before any component object exists, so a null surfaces at
      // creation rather than on first use.
      Preconditions.checkNotNull(fragmentModule);
      Preconditions.checkNotNull(subscriptionTicketDependencies);
      Preconditions.checkNotNull(initialParams);
      // The two values handed over here are the component's whole external input. Every later
      // object is built from them or from no-argument constructors.
      return new SubscriptionTicketComponentImpl(subscriptionTicketDependencies, initialParams);
    }
  }

  public static final class SubscriptionTicketComponentImpl implements SubscriptionTicketComponent {
    public final SubscriptionTicketComponentImpl subscriptionTicketComponentImpl = this;

    /**
     * The source of each external object. Accessors call the matching getter again on every use
     * instead of caching the result, so whether two built objects receive the same repository or
     * router instance is decided by the dependencies implementation, not by this component.
     */
    public final SubscriptionTicketDependencies subscriptionTicketDependencies;

    /**
     * Screen input read by ChangeCurrentTicketUseCase, TicketBookingLauncher and
     * SubscriptionTicketMosbyPresenter. The same instance reaches each of them.
     */
    public final TicketInitialParams initialParams;

    /**
     * These Provider fields stay null until initialize() assigns them. The constructor calls
     * initialize() before returning, so code holding a constructed component sees them set.
     */
    public Provider<CashbackViewsRouterImpl> cashbackViewsRouterImplProvider;

    public Provider<CashbackAmountRouter> cashbackAmountRouterProvider;

    public Provider<TicketRouter> getTicketRouterProvider;

    public Provider<PremiumStatisticsTracker> getPremiumStatisticsTrackerProvider;

    public Provider<TrackPremiumEntryPointShownEventUseCase> trackPremiumEntryPointShownEventUseCaseProvider;

    /**
     * Built in initialize() from the cashback router provider and the premium entry-point tracking
     * provider. It is read only as the input of factoryProvider.
     */
    public CashbackAmountViewModel_Factory cashbackAmountViewModelProvider;

    /**
     * The value behind getCashbackAmountViewModelFactory(). Its get() is called on each request of
     * that accessor.
     */
    public Provider<CashbackAmountViewModel.Factory> factoryProvider;

    public SubscriptionTicketComponentImpl(
        SubscriptionTicketDependencies subscriptionTicketDependenciesParam,
        TicketInitialParams initialParamsParam) {
      // Both fields are set before initialize() runs, so any accessor invoked later finds them
      // populated. initialize() itself works from its parameters, which hold the same two values.
      this.subscriptionTicketDependencies = subscriptionTicketDependenciesParam;
      this.initialParams = initialParamsParam;
      initialize(subscriptionTicketDependenciesParam, initialParamsParam);
    }

    private ObserveSearchStatusUseCase observeSearchStatusUseCase() {
      // Each call fetches getSearchRepository() again and wraps it. A null repository raises
      // NullPointerException through checkNotNullFromComponent at the moment the use case is
      // built, not when it is later used.
      return new ObserveSearchStatusUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchRepository()));
    }

    private GetSearchStatusUseCase getSearchStatusUseCase() {
      return new GetSearchStatusUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchRepository()));
    }

    private IsSearchTerminatedUseCase isSearchTerminatedUseCase() {
      // A new GetSearchStatusUseCase is built for each termination check, so the two share the
      // search repository but not the wrapper.
      return new IsSearchTerminatedUseCase(getSearchStatusUseCase());
    }

    private GetSearchInfoUseCase getSearchInfoUseCase() {
      // Each GetSearchInfoUseCase gets its own SearchInfoRepository. Consumers across this
      // component therefore share only the ticket search info data source returned by the
      // dependencies, not a repository instance.
      return new GetSearchInfoUseCase(searchInfoRepository());
    }

    private SearchInfoRepository searchInfoRepository() {
      return new SearchInfoRepository(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketSearchInfoDataSource()));
    }

    private GetCurrentTicketUseCaseImpl getCurrentTicketUseCaseImpl() {
      // The get, observe and has use cases below all wrap getTicketDataRepository(). That
      // repository is the common point through which reading and changing the current ticket meet.
      return new GetCurrentTicketUseCaseImpl(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataRepository()));
    }

    private ObserveCurrentTicketUseCase observeCurrentTicketUseCase() {
      return new ObserveCurrentTicketUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataRepository()));
    }

    private HasCurrentTicketUseCase hasCurrentTicketUseCase() {
      return new HasCurrentTicketUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataRepository()));
    }

    private ChangeCurrentTicketUseCase changeCurrentTicketUseCase() {
      // Combines the ticket data repository with freshly built get and has use cases and the
      // screen's initial params. The initial params are the only screen input this use case
      // receives.
      return new ChangeCurrentTicketUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataRepository()), getCurrentTicketUseCaseImpl(), hasCurrentTicketUseCase(), initialParams);
    }

    /**
     * Used by getPresenter directly and again inside subscriptionTicketItemsStateBuilder() and
     * subscriptionTicketContentStateBuilder(). One presenter graph therefore holds three separate
     * interactor instances: one direct, one in the content builder and one in the items builder
     * nested within it. They coordinate only through the ticket data source and repository they
     * wrap.
     */
    public final SubscriptionTicketInteractor subscriptionTicketInteractor() {
      return new SubscriptionTicketInteractor(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataSource()), changeCurrentTicketUseCase());
    }

    private GetSearchConfigUseCase getSearchConfigUseCase() {
      // Search config is derived from the observed search status, so it rests on the same search
      // repository as the status use cases.
      return new GetSearchConfigUseCase(observeSearchStatusUseCase());
    }

    private IsSearchExpiredByDateTimeUseCase isSearchExpiredByDateTimeUseCase() {
      // Expiry combines two independent reads of the search repository: the config from observed
      // status and the terminated flag from current status. Each gets its own wrapper chain.
      return new IsSearchExpiredByDateTimeUseCase(getSearchConfigUseCase(), isSearchTerminatedUseCase());
    }

    private TicketBuyParamsComposer ticketBuyParamsComposer() {
      // The buy params composer needs the buy repository, search info and the date-time expiry
      // check. This builds one more SearchInfoRepository and one more pair of search status
      // wrappers per call.
      return new TicketBuyParamsComposer(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getBuyRepository()), getSearchInfoUseCase(), isSearchExpiredByDateTimeUseCase());
    }

    private TrackBookingRedirectStartedEventUseCase trackBookingRedirectStartedEventUseCase() {
      // Redirect tracking receives its own expiry check rather than the composer's. Both still
      // read the same search repository when the dependencies return one shared instance.
      return new TrackBookingRedirectStartedEventUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchStatistics()), isSearchExpiredByDateTimeUseCase());
    }

    private TrackOpenTicketBookingIxreNiaEventUseCase trackOpenTicketBookingIxreNiaEventUseCase(
        ) {
      return new TrackOpenTicketBookingIxreNiaEventUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getIxreNiaStatistics()));
    }

    private TicketBookingLauncher ticketBookingLauncher() {
      // The launcher receives two separate GetSearchInfoUseCase objects, one directly and one
      // inside ticketBuyParamsComposer(), and a no-argument GenerateDeviceClickIdUseCase. A null
      // ticket router or user identification prefs fails here, while the presenter is being built.
      return new TicketBookingLauncher(initialParams, Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketRouter()), ticketBuyParamsComposer(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getUserIdentificationPrefs()), getSearchInfoUseCase(), new GenerateDeviceClickIdUseCase(), trackBookingRedirectStartedEventUseCase(), trackOpenTicketBookingIxreNiaEventUseCase());
    }

    private FlightInfoRouterImpl flightInfoRouterImpl() {
      // Wraps the ticket router. getRouter() returns a new wrapper from here on each call.
      return new FlightInfoRouterImpl(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketRouter()));
    }

    private FlightInfoLauncher flightInfoLauncher() {
      // Flight info launching reads the ticket router, search info and the ticket data repository,
      // the same repository the current-ticket use cases wrap.
      return new FlightInfoLauncher(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketRouter()), getSearchInfoUseCase(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataRepository()));
    }

    private CreateUncertainTransferDetailsViewStateUseCase createUncertainTransferDetailsViewStateUseCase(
        ) {
      // Builds uncertain-transfer details from strings, places, the restriction transfer
      // extraction chain and the travel restrictions filter use case taken from the dependencies.
      return new CreateUncertainTransferDetailsViewStateUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getStringProvider()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPlacesRepository()), extractRestrictionsTransfersUseCase(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getGetTravelRestrictionsFilterUseCase()));
    }

    private CreateRestrictionDetailsParamsUseCase createRestrictionDetailsParamsUseCase() {
      // Restriction detail params draw on locale and user citizenship repositories.
      return new CreateRestrictionDetailsParamsUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getLocaleRepository()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getUserCitizenshipRepository()));
    }

    private ExtractRestrictionsTransfersUseCase extractRestrictionsTransfersUseCase() {
      // Chains the citizenship-based transfer extraction with a no-argument uniqueness step. The
      // same chain is also built separately for restrictionsItemProvider().
      return new ExtractRestrictionsTransfersUseCase(extractNotCitizenTransfersUseCase(), new ExtractUniqueTransfersUseCase());
    }

    private ExtractNotCitizenTransfersUseCase extractNotCitizenTransfersUseCase() {
      // The not-citizen extraction reads the locale repository, not the user citizenship
      // repository used for restriction details params.
      return new ExtractNotCitizenTransfersUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getLocaleRepository()));
    }

    private TicketStatistics ticketStatistics() {
      // A thin wrapper around the shared statistics tracker from the dependencies.
      return new TicketStatistics(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getStatisticsTracker()));
    }

    private TicketStatisticsInteractor ticketStatisticsInteractor() {
      // Pairs ticket statistics with its own search info use case. It is built once for
      // restrictionClickDelegate() and once more directly for the presenter.
      return new TicketStatisticsInteractor(ticketStatistics(), getSearchInfoUseCase());
    }

    private RestrictionClickDelegate restrictionClickDelegate() {
      // Restriction clicks need routing, search info, detail params, the uncertain-transfer view
      // state builder, the enable-filter use case from the dependencies, and a statistics
      // interactor of their own.
      return new RestrictionClickDelegate(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketRouter()), getSearchInfoUseCase(), createRestrictionDetailsParamsUseCase(), createUncertainTransferDetailsViewStateUseCase(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getEnableTravelRestrictionsFilterUseCase()), ticketStatisticsInteractor());
    }

    public final SubscriptionTicketUpdateInteractor subscriptionTicketUpdateInteractor() {
      // The update interactor reads the subscriptions update repository and the ticket data
      // source, the same data source SubscriptionTicketInteractor wraps. Its search info comes
      // from a new repository.
      return new SubscriptionTicketUpdateInteractor(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSubscriptionsUpdateRepository()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataSource()), getSearchInfoUseCase());
    }

    private TicketPriceFormatter ticketPriceFormatter() {
      // Currency conversion plus price formatting. Price, baggage and downgraded-gate providers
      // and the content state builder each receive a separate instance over the same converter and
      // formatter.
      return new TicketPriceFormatter(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrencyPriceConverter()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPriceFormatter()));
    }

    private TicketBaggageStringFormatter ticketBaggageStringFormatter() {
      return new TicketBaggageStringFormatter(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getStringProvider()));
    }

    private BaggageItemProvider baggageItemProvider() {
      // Baggage items combine a no-argument upsell lookup with string and price formatting.
      return new BaggageItemProvider(new GetBaggageUpsellUseCase(), ticketBaggageStringFormatter(), ticketPriceFormatter());
    }

    private ScheduleTimeFormatter scheduleTimeFormatter() {
      // Time formatting needs the Application from the dependencies. A null Application raises
      // NullPointerException here.
      return new ScheduleTimeFormatter(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getApplication()));
    }

    private TicketScheduleMapper ticketScheduleMapper() {
      // Schedule mapping reuses the currency converter and price formatter alongside time
      // formatting.
      return new TicketScheduleMapper(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrencyPriceConverter()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPriceFormatter()), scheduleTimeFormatter());
    }

    private DirectsScheduleItemProvider directsScheduleItemProvider() {
      return new DirectsScheduleItemProvider(ticketScheduleMapper());
    }

    private GetGatesDowngradeOptionsUseCase getGatesDowngradeOptionsUseCase() {
      // Reads the gates downgrade repository getter named with a V1 suffix in
      // SubscriptionTicketDependencies.
      return new GetGatesDowngradeOptionsUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getGatesDowngradeRepositoryV1()));
    }

    private GetCheapestDowngradedOfferUseCase getCheapestDowngradedOfferUseCase() {
      return new GetCheapestDowngradedOfferUseCase(getGatesDowngradeOptionsUseCase());
    }

    private IsSelectedOfferFromDowngradedGateUseCase isSelectedOfferFromDowngradedGateUseCase() {
      return new IsSelectedOfferFromDowngradedGateUseCase(getGatesDowngradeOptionsUseCase());
    }

    private GetOverriddenDowngradedOfferUseCase getOverriddenDowngradedOfferUseCase() {
      // Cheapest-offer and selected-offer checks each build their own
      // GetGatesDowngradeOptionsUseCase. downgradedGateItemProvider() adds a third through its own
      // isSelectedOfferFromDowngradedGateUseCase(), so one provider holds three option use cases
      // over one repository getter.
      return new GetOverriddenDowngradedOfferUseCase(getCheapestDowngradedOfferUseCase(), isSelectedOfferFromDowngradedGateUseCase());
    }

    private DowngradedGateItemProvider downgradedGateItemProvider() {
      return new DowngradedGateItemProvider(getOverriddenDowngradedOfferUseCase(), isSelectedOfferFromDowngradedGateUseCase(), ticketPriceFormatter());
    }

    private SegmentFlightItemProvider segmentFlightItemProvider() {
      // Flight segment items depend on app build info only.
      return new SegmentFlightItemProvider(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppBuildInfo()));
    }

    private ItineraryItemsProvider itineraryItemsProvider() {
      // Itinerary items are composed from flight, layover and title providers. The last two have
      // no-argument constructors.
      return new ItineraryItemsProvider(segmentFlightItemProvider(), new SegmentLayoverItemProvider(), new SegmentTitleItemProvider());
    }

    private GetMediaBannerAdvertisementUseCase getMediaBannerAdvertisementUseCase() {
      // Banner ads need the banner repository and a web page loader from the dependencies.
      return new GetMediaBannerAdvertisementUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getMediaBannerRepository()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getMediaBannerWebPageLoader()));
    }

    private GetTicketDetailsMediaBannerPlacementUseCase getTicketDetailsMediaBannerPlacementUseCase(
        ) {
      // Placement is chosen from app build info.
      return new GetTicketDetailsMediaBannerPlacementUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppBuildInfo()));
    }

    private MediaBannerItemProvider mediaBannerItemProvider() {
      return new MediaBannerItemProvider(getMediaBannerAdvertisementUseCase(), getTicketDetailsMediaBannerPlacementUseCase());
    }

    private CashbackAmountViewStateMapper cashbackAmountViewStateMapper() {
      // Cashback amounts are formatted with the shared price formatter.
      return new CashbackAmountViewStateMapper(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPriceFormatter()));
    }

    private GetSubscriberWithoutUpdateUseCase getSubscriberWithoutUpdateUseCase() {
      return new GetSubscriberWithoutUpdateUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSubscriptionRepository()));
    }

    private IsUserLoggedInUseCase isUserLoggedInUseCase() {
      return new IsUserLoggedInUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAuthRepository()));
    }

    private IsActivePremiumSubscriberUseCase isActivePremiumSubscriberUseCase() {
      // The active premium check is built purely from two no-argument use cases, the tier id check
      // and the subscription active check.
      return new IsActivePremiumSubscriberUseCase(new IsPremiumTierIdUseCase(), new IsSubscriptionActiveUseCase());
    }

    private IsPremiumSubscriberWithoutUpdateUseCase isPremiumSubscriberWithoutUpdateUseCase() {
      // Premium status without an update combines the stored subscriber, the login state from the
      // auth repository and the active premium check.
      return new IsPremiumSubscriberWithoutUpdateUseCase(getSubscriberWithoutUpdateUseCase(), isUserLoggedInUseCase(), isActivePremiumSubscriberUseCase());
    }

    private GetCashbackAmountDomainStateUseCase getCashbackAmountDomainStateUseCase() {
      // The cashback domain state depends on premium status and the A/B test repository. This
      // chain is built again for the cashback informer.
      return new GetCashbackAmountDomainStateUseCase(isPremiumSubscriberWithoutUpdateUseCase(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAbTestRepository()));
    }

    private PriceItemProvider priceItemProvider() {
      // The price item combines price formatting, cashback view state mapping and cashback domain
      // state.
      return new PriceItemProvider(ticketPriceFormatter(), cashbackAmountViewStateMapper(), getCashbackAmountDomainStateUseCase());
    }

    private RestrictionsItemProvider restrictionsItemProvider() {
      // Restriction items reuse the transfer extraction chain and add no-argument transfer hint
      // extraction.
      return new RestrictionsItemProvider(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getStringProvider()), extractRestrictionsTransfersUseCase(), new ExtractTransferHintsUseCase());
    }

    private UpsaleItemProvider upsaleItemProvider() {
      // Upsale items take four dependencies directly: build info, strings, price formatter and
      // currency converter.
      return new UpsaleItemProvider(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppBuildInfo()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getStringProvider()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPriceFormatter()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrencyPriceConverter()));
    }

    private IsCashbackInformerAvailableUseCase isCashbackInformerAvailableUseCase() {
      // Informer availability weighs A/B tests, premium status, cashback config and the informer
      // close-time repository. A null from any of the three repository getters fails at build
      // time.
      return new IsCashbackInformerAvailableUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAbTestRepository()), isPremiumSubscriberWithoutUpdateUseCase(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCashbackConfigRepository()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCashbackInfoCloseTimeRepository()));
    }

    private IsProposalsEnabledUseCase isProposalsEnabledUseCase() {
      // The proposals flag reads the A/B test repository only. It is also built separately for
      // ticket info tracking.
      return new IsProposalsEnabledUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAbTestRepository()));
    }

    private CashbackInformerProvider cashbackInformerProvider() {
      return new CashbackInformerProvider(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPriceFormatter()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppBuildInfo()), isCashbackInformerAvailableUseCase(), isProposalsEnabledUseCase());
    }

    private TicketItemsProvider ticketItemsProvider() {
      // Passes ten item providers in fixed constructor order: baggage, buy, directs schedule,
      // downgraded gate, itinerary, media banner, price, restrictions, upsale and cashback
      // informer. Reordering arguments of the same type would mix up the slots, so this order must
      // match the constructor.
      return new TicketItemsProvider(baggageItemProvider(), new BuyItemProvider(), directsScheduleItemProvider(), downgradedGateItemProvider(), itineraryItemsProvider(), mediaBannerItemProvider(), priceItemProvider(), restrictionsItemProvider(), upsaleItemProvider(), cashbackInformerProvider());
    }

    public final SubscriptionTicketItemsStateBuilder subscriptionTicketItemsStateBuilder() {
      // The items state builder pairs the item providers with its own
      // SubscriptionTicketInteractor.
      return new SubscriptionTicketItemsStateBuilder(ticketItemsProvider(), subscriptionTicketInteractor());
    }

    private IsTicketSharingEnabledUseCase isTicketSharingEnabledUseCase() {
      // Sharing availability is derived from app build info. The presenter gets its own instance
      // besides the one inside the content state builder.
      return new IsTicketSharingEnabledUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppBuildInfo()));
    }

    public final SubscriptionTicketContentStateBuilder subscriptionTicketContentStateBuilder() {
      // The content state builder nests the items builder, so one call builds two
      // SubscriptionTicketInteractor instances.
      return new SubscriptionTicketContentStateBuilder(ticketPriceFormatter(), subscriptionTicketInteractor(), subscriptionTicketUpdateInteractor(), subscriptionTicketItemsStateBuilder(), isTicketSharingEnabledUseCase());
    }

    private IsShowScreenshotTooltipUseCase isShowScreenshotTooltipUseCase() {
      // The screenshot tooltip decision reads a repository exposed by the dependencies through
      // isShowScreenshotTooltipRepository().
      return new IsShowScreenshotTooltipUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.isShowScreenshotTooltipRepository()));
    }

    private TrackScreenshotStartedEventUseCase trackScreenshotStartedEventUseCase() {
      return new TrackScreenshotStartedEventUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchStatistics()));
    }

    private IsSearchFinishedUseCase isSearchFinishedUseCase() {
      // The finished-search check derives from search info, not from the search status use cases.
      return new IsSearchFinishedUseCase(getSearchInfoUseCase());
    }

    private TicketInfoStatesRepository ticketInfoStatesRepository() {
      // Each call creates a new TicketInfoStatesDataSource and repository. The sharing-click
      // tracker and the info-shown tracker inside one presenter therefore receive two distinct
      // repositories.
      return new TicketInfoStatesRepository(new TicketInfoStatesDataSource());
    }

    private TrackTicketSharingClickedUseCase trackTicketSharingClickedUseCase() {
      // Sharing-click tracking receives statistics, currency conversion and rates, the finished
      // check, four no-argument calculators and its own ticket info states repository.
      return new TrackTicketSharingClickedUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchStatistics()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrencyPriceConverter()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrenciesRepository()), isSearchFinishedUseCase(), new CountTicketTransfersUseCase(), new CalculateTicketTransfersDurationUseCase(), new GenerateFlightsTimeBySegmentsUseCase(), new GenerateTopProductivitiesUseCase(), ticketInfoStatesRepository());
    }

    private TrackTicketInfoShowedEventUseCase trackTicketInfoShowedEventUseCase() {
      // Info-shown tracking uses the dependencies' isSearchExpiredUseCase, not the date-time based
      // expiry check built in this component. It also receives a no-argument baggage upsell
      // lookup, search status and the proposals flag.
      return new TrackTicketInfoShowedEventUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchStatistics()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrencyPriceConverter()), isSearchFinishedUseCase(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrenciesRepository()), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.isSearchExpiredUseCase()), new CountTicketTransfersUseCase(), new CalculateTicketTransfersDurationUseCase(), new GenerateFlightsTimeBySegmentsUseCase(), new GenerateTopProductivitiesUseCase(), new GetBaggageUpsellUseCase(), getSearchStatusUseCase(), isProposalsEnabledUseCase());
    }

    private TrackTicketInfoShowedEventIfNeedUseCase trackTicketInfoShowedEventIfNeedUseCase() {
      // The if-need wrapper gets its own states repository, separate from the one passed to
      // sharing tracking.
      return new TrackTicketInfoShowedEventIfNeedUseCase(trackTicketInfoShowedEventUseCase(), ticketInfoStatesRepository());
    }

    private SelectOfferTypeUseCase selectOfferTypeUseCase() {
      // Offer type selection reads the current ticket and writes through the ticket data
      // repository.
      return new SelectOfferTypeUseCase(getCurrentTicketUseCaseImpl(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketDataRepository()));
    }

    private SelectBaggageUpsellUseCase selectBaggageUpsellUseCase() {
      return new SelectBaggageUpsellUseCase(selectOfferTypeUseCase());
    }

    private UnselectBaggageUpsellUseCase unselectBaggageUpsellUseCase() {
      return new UnselectBaggageUpsellUseCase(selectOfferTypeUseCase());
    }

    private ToggleBaggageUpsellStateUseCase toggleBaggageUpsellStateUseCase() {
      // Toggling reads the current ticket and delegates to select or unselect. Each of those holds
      // its own SelectOfferTypeUseCase, and all of them meet at the same ticket data repository.
      return new ToggleBaggageUpsellStateUseCase(getCurrentTicketUseCaseImpl(), selectBaggageUpsellUseCase(), unselectBaggageUpsellUseCase());
    }

    @SuppressWarnings("unchecked")
    public final void initialize(
        final SubscriptionTicketDependencies subscriptionTicketDependenciesParam,
        final TicketInitialParams initialParamsParam) {
      // Each provider is created after the providers passed into it. Moving a line above its input
      // would pass a still-null field and break the chain ending in factoryProvider.
      this.getTicketRouterProvider = new GetTicketRouterProvider(subscriptionTicketDependenciesParam);
      this.cashbackViewsRouterImplProvider = CashbackViewsRouterImpl_Factory.create(getTicketRouterProvider);
      this.cashbackAmountRouterProvider = CashbackAmountRouter_Factory.create(cashbackViewsRouterImplProvider);
      this.getPremiumStatisticsTrackerProvider = new GetPremiumStatisticsTrackerProvider(subscriptionTicketDependenciesParam);
      this.trackPremiumEntryPointShownEventUseCaseProvider = TrackPremiumEntryPointShownEventUseCase_Factory.create(getPremiumStatisticsTrackerProvider);
      this.cashbackAmountViewModelProvider = CashbackAmountViewModel_Factory.create(cashbackAmountRouterProvider, trackPremiumEntryPointShownEventUseCaseProvider);
      // The last step wraps the view model factory as the Provider read by
      // getCashbackAmountViewModelFactory().
      this.factoryProvider = CashbackAmountViewModel_Factory_Impl.create(cashbackAmountViewModelProvider);
    }

    @Override
    public AppRouter appRouter() {
      // Same dependency getter as getAppRouter(). Both accessors exist for the component
      // interface.
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppRouter());
    }

    @Override
    public AppPreferences getAppPreferences() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppPreferences());
    }

    @Override
    public MeasureFormatterFactory getMeasureFormatterFactory() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getMeasureFormatterFactory());
    }

    @Override
    public RestrictionsRepository restrictionsRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getRestrictionsRepository());
    }

    @Override
    public RestrictionDetailsStatistics restrictionDetailsStatistics() {
      // This one object comes from a static TicketModule factory instead of the dependencies, so
      // no null check from the component is applied.
      return TicketModule_Companion_RestrictionDetailsStatisticsFactory.restrictionDetailsStatistics();
    }

    @Override
    public UserCitizenshipRepository userCitizenshipRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getUserCitizenshipRepository());
    }

    @Override
    public PlacesRepository placesRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPlacesRepository());
    }

    @Override
    public CalculateAndSaveFilteredResultsUseCase calculateAndSaveFilteredResultsUseCase() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCalculateAndSaveFilteredResultsUseCase());
    }

    @Override
    public CreateHeadFilterUseCase createHeadFilterUseCase() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCreateHeadFilterUseCase());
    }

    private TicketVirtualInterlineInformerRouterImpl ticketVirtualInterlineInformerRouterImpl() {
      return new TicketVirtualInterlineInformerRouterImpl(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketRouter()));
    }

    @Override
    public CashbackAmountViewModel.Factory getCashbackAmountViewModelFactory() {
      // Delegates to the provider chain built in initialize(), which the constructor has already
      // run.
      return factoryProvider.get();
    }

    @Override
    public StringProvider getStringProvider() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getStringProvider());
    }

    @Override
    public FiltersRepository filtersRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getFiltersRepository());
    }

    @Override
    public FlightInfoRouter getRouter() {
      // Returns a new FlightInfoRouterImpl around the ticket router on each call.
      return flightInfoRouterImpl();
    }

    @Override
    public AbTestRepository getAbTestRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAbTestRepository());
    }

    @Override
    public TicketSharingImageGenerator getTicketSharingImageGenerator() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketSharingImageGenerator());
    }

    @Override
    public TicketSharingRepository getTicketSharingRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketSharingRepository());
    }

    @Override
    public TicketSharingParamsRepository getTicketSharingParamsRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketSharingParamsRepository());
    }

    @Override
    public UrlPlaceholdersRepository getUrlPlaceholdersRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getUrlPlaceholdersRepository());
    }

    @Override
    public UserRegionRepository getUserRegionRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getUserRegionRepository());
    }

    @Override
    public CurrentLocaleRepository getCurrentLocaleRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrentLocaleRepository());
    }

    @Override
    public AircraftsRepository getAircraftsRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAircraftsRepository());
    }

    @Override
    public AircraftsService getAircraftsService() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAircraftsService());
    }

    @Override
    public NotificationUtils getNotificationUtils() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getNotificationUtils());
    }

    @Override
    public UrlShortener getUrlShortener() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getUrlShortener());
    }

    @Override
    public SizeFormatter getSizeFormatter() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSizeFormatter());
    }

    @Override
    public GetSearchResultUseCase getSearchResultUseCase() {
      // Search results are read through a freshly wrapped search result repository.
      return new GetSearchResultUseCase(Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchResultRepository()));
    }

    @Override
    public ObserveSearchResultUseCase observeSearchResultUseCase() {
      // Result observation combines a new results getter with status observation and the
      // termination check. All of them read repositories fetched anew from the dependencies.
      return new ObserveSearchResultUseCase(getSearchResultUseCase(), observeSearchStatusUseCase(), isSearchTerminatedUseCase());
    }

    @Override
    public ClipboardRepository getClipboardRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getClipboardRepository());
    }

    @Override
    public SubscriptionTicketMosbyPresenter getPresenter() {
      // Each call assembles a complete, independent presenter graph; no objects are kept from
      // earlier calls. The ticket router is fetched here directly and again inside the flight info
      // launcher, booking launcher and restriction delegate. A null from any required getter
      // throws NullPointerException before the presenter is constructed.
      return new SubscriptionTicketMosbyPresenter(initialParams, Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getDeviceDataProvider()), flightInfoLauncher(), getCurrentTicketUseCaseImpl(), observeCurrentTicketUseCase(), getSearchInfoUseCase(), subscriptionTicketInteractor(), ticketBookingLauncher(), restrictionClickDelegate(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketRouter()), ticketStatisticsInteractor(), subscriptionTicketUpdateInteractor(), subscriptionTicketContentStateBuilder(), isTicketSharingEnabledUseCase(), isShowScreenshotTooltipUseCase(), trackScreenshotStartedEventUseCase(), trackTicketSharingClickedUseCase(), trackTicketInfoShowedEventIfNeedUseCase(), Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketSharingLauncher()), toggleBaggageUpsellStateUseCase());
    }

    @Override
    public Application getApplication() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getApplication());
    }

    @Override
    public AppBuildInfo getAppBuildInfo() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppBuildInfo());
    }

    @Override
    public AppRouter getAppRouter() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getAppRouter());
    }

    @Override
    public SearchStatistics getSearchStatistics() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchStatistics());
    }

    @Override
    public StringProvider stringProvider() {
      // Same source as getStringProvider(). Both names are exposed by the component.
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getStringProvider());
    }

    @Override
    public UserIdentificationPrefs getUserIdentificationPrefs() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getUserIdentificationPrefs());
    }

    @Override
    public CurrenciesRepository currenciesRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrenciesRepository());
    }

    @Override
    public CurrencyRatesRepository currencyRatesRepository() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getCurrencyRatesRepository());
    }

    @Override
    public VirtualInterlineInformerRouter virtualInterlineInformerRouter() {
      // A new router wrapper around the ticket router is created on each call.
      return ticketVirtualInterlineInformerRouterImpl();
    }

    @Override
    public SearchStatistics searchStatistics() {
      // Duplicates getSearchStatistics() under a second interface name.
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getSearchStatistics());
    }

    @Override
    public ScreenshotDetector getScreenshotDetector() {
      return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getScreenshotDetector());
    }

    /**
     * Defers getTicketRouter() until get() is called. Each get() calls the getter again, and a
     * null result throws through checkNotNullFromComponent.
     */
    public static final class GetTicketRouterProvider implements Provider<TicketRouter> {
      public final SubscriptionTicketDependencies subscriptionTicketDependencies;

      public GetTicketRouterProvider(SubscriptionTicketDependencies subscriptionTicketDependenciesParam) {
        this.subscriptionTicketDependencies = subscriptionTicketDependenciesParam;
      }

      @Override
      public TicketRouter get() {
        return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getTicketRouter());
      }
    }

    /**
     * Defers the premium statistics tracker lookup in the same way. Each get() repeats the getter
     * call and rejects null.
     */
    public static final class GetPremiumStatisticsTrackerProvider implements Provider<PremiumStatisticsTracker> {
      public final SubscriptionTicketDependencies subscriptionTicketDependencies;

      public GetPremiumStatisticsTrackerProvider(
          SubscriptionTicketDependencies subscriptionTicketDependenciesParam) {
        this.subscriptionTicketDependencies = subscriptionTicketDependenciesParam;
      }

      @Override
      public PremiumStatisticsTracker get() {
        return Preconditions.checkNotNullFromComponent(subscriptionTicketDependencies.getPremiumStatisticsTracker());
      }
    }
  }
}
